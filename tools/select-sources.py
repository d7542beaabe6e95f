#!/usr/bin/env python3
"""Hard-links the sources that a module builds into OUT: for `stubs`, stubs/src plus the files
under src/main/java/com/sytenix; for `app`, src/main/java less com/sytenix.  Both leave out what
excluded-sources.txt lists (a path relative to src/main/java; a trailing / is a whole folder).
   usage: select-sources.py ROOT stubs|app OUT      (OUT "-": print the paths instead)"""
import os, shutil, sys

root, module, out = sys.argv[1:4]
java = os.path.join(root, 'src/main/java')
excluded = []
for line in open(os.path.join(root, 'excluded-sources.txt'), encoding='utf-8'):
    line = line.split('#', 1)[0].strip()
    if line:
        excluded.append(line)

def left_out(rel):
    return any(rel == e or (e.endswith('/') and rel.startswith(e)) for e in excluded)

def link(src_root, rel):
    if out == '-':
        return print(os.path.join(src_root, rel))
    dst = os.path.join(out, rel)
    os.makedirs(os.path.dirname(dst), exist_ok=True)
    os.link(os.path.join(src_root, rel), dst)

if out != '-':
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
count = 0
for dirpath, _, names in os.walk(java):
    for n in names:
        rel = os.path.relpath(os.path.join(dirpath, n), java)
        if not n.endswith(('.kt', '.java')) or left_out(rel):
            continue
        if rel.startswith('com/sytenix/') == (module == 'stubs'):
            link(java, rel)
            count += 1
if module == 'stubs':
    src = os.path.join(root, 'stubs/src')
    for dirpath, _, names in os.walk(src):
        for n in names:
            link(src, os.path.relpath(os.path.join(dirpath, n), src))
            count += 1
out == '-' or print(f'select-sources: {count} files for {module} -> {out}')
