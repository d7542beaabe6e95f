#!/usr/bin/env bash
# Compiles and links the app's and its AARs' Android resources with aapt2 into OUT/resources.ap_
# (what Robolectric's binary-resources mode loads), and generates the R classes of the AAR
# libraries into GEN.  The app's own R classes are NOT generated: the hand-written R.java files
# found under JAVA_SRC are compiled as they are, and their numeric ids are fed to aapt2 as
# --stable-ids so that the linked resource table uses exactly those ids.
#
# usage: android-resources.sh AAPT2 PLATFORM PLATFORM_API MANIFEST RES_DIR AAR_DIR JAVA_SRC OUT GEN MIN_SDK TARGET_SDK [EXTRA_ASSETS]
#   PLATFORM      the framework resource table to link against: Debian's framework-res.apk
#                 (package android-framework-res, API 29).  What AARs use of newer tables (-vNN
#                 dirs above it, android:lStar) is left out of the link.
#   PLATFORM_API  its API level: AAR res dirs qualified -vNN above it (material's values-v34) are
#                 left out, as they name framework resources it lacks
#   AAR_DIR       one sub-directory per AAR with res/, R.txt, AndroidManifest.xml, assets/
#                 (made by aar-unpack.sh)
set -euo pipefail
AAPT2=$1 PLATFORM=$2 PLATFORM_API=$3 MANIFEST=$4 RES=$5 AARS=$6 JAVA_SRC=$7 OUT=$8 GEN=$9 MIN_SDK=${10} TARGET_SDK=${11} EXTRA_ASSETS=${12:-}

rm -rf "$OUT" "$GEN"
mkdir -p "$OUT/compiled" "$GEN"

manifest_package() { tr '\n' ' ' < "$1" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p'; }
APP_PKG=$(manifest_package "$MANIFEST")
[ -n "$APP_PKG" ] || { echo "no package= in $MANIFEST" >&2; exit 1; }

# 1. Hand-written R classes -> "type/java_name = 0x7f......" (turned into --stable-ids in step 3),
#    and their packages, for which no R class is generated.
: > "$OUT/handwritten-ids.txt"; : > "$OUT/handwritten-r-packages.txt"
while IFS= read -r -d '' r; do
  awk -v ids="$OUT/handwritten-ids.txt" -v pk="$OUT/handwritten-r-packages.txt" '
    function num(s,   i, n) {                      # hex or decimal literal (mawk has no strtonum)
      if (s !~ /^0[xX]/) return s + 0
      n = 0; s = tolower(substr(s, 3))
      for (i = 1; i <= length(s); i++) n = n * 16 + index("0123456789abcdef", substr(s, i, 1)) - 1
      return n
    }
    /^[[:space:]]*package[[:space:]]/ { p = $2; sub(/;.*/, "", p); print p >> pk }
    /static final class[[:space:]]+[A-Za-z_]+/ {
      for (i = 1; i <= NF; i++) if ($i == "class") { t = $(i + 1); sub(/\{.*/, "", t) } }
    t != "" && t != "styleable" && /static final int[[:space:]]+[A-Za-z0-9_]+[[:space:]]*=/ {
      l = $0; sub(/.*static final int[[:space:]]+/, "", l)
      name = l; sub(/[[:space:]]*=.*/, "", name)
      val = l; sub(/^[^=]*=[[:space:]]*/, "", val); sub(/[[:space:]]*;.*/, "", val)
      printf "%s/%s = 0x%08x\n", t, name, num(val) >> ids
    }' "$r"
done < <(find "$JAVA_SRC" -name R.java -print0)
sort -u -o "$OUT/handwritten-ids.txt" "$OUT/handwritten-ids.txt"
sort -u -o "$OUT/handwritten-r-packages.txt" "$OUT/handwritten-r-packages.txt"

# 2. Compile every AAR's res/ (in parallel) and the app's res/.  A res dir is first copied and
#    fixed when it has (a) <macro> resources (material >= 1.5): Debian's aapt2 predates that type,
#    so the macros, plain textual aliases, are inlined; (b) dirs qualified -vNN above PLATFORM_API.
too_new() { ls -d "$1"/*-v[0-9]* 2>/dev/null | awk -v max="$PLATFORM_API" '{ n = $0; sub(/.*-v/, "", n); sub(/[^0-9].*/, "", n); if (n + 0 > max) print }'; }
prepare() {  # SRC_RES DEST_RES
  local src=$1 dst=$2 i
  rm -rf "$dst"; mkdir -p "$(dirname "$dst")"; cp -r "$src" "$dst"
  too_new "$dst" | xargs -r rm -rf
  # (c) attributes newer than PLATFORM (androidx.core's android:lStar, API 31) are left out
  { grep -rl 'android:lStar' "$dst" || true; } | xargs -r sed -i '/android:lStar/d'
  grep -rqs '<macro name=' "$dst" || return 0
  grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$dst" |
    sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s~@macro/\1([^A-Za-z0-9_.]|$)~\2\\1~g#' > "$dst.sed"
  { grep -rl '<macro name=' "$dst" || true; } | xargs -r sed -i -E '/<macro name="[^"]+">[^<]*<\/macro>/d'
  for i in 1 2 3; do { grep -rl '@macro/' "$dst" || true; } | xargs -r sed -i -E -f "$dst.sed"; done
  if grep -rq '@macro/' "$dst"; then echo "unresolved @macro/ in $src" >&2; return 1; fi
}
: > "$OUT/aars-with-res.txt"
for d in "$AARS"/*/; do
  n=$(basename "$d")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  src="$d/res"
  if grep -rqs '<macro name=\|android:lStar' "$src" || [ -n "$(too_new "$src")" ]; then
    prepare "$src" "$OUT/res-prepared/$n/res"; src="$OUT/res-prepared/$n/res"
  fi
  echo "$n" >> "$OUT/aars-with-res.txt"
  printf '%s\n%s\n' "$OUT/compiled/$n.zip" "$src"
done > "$OUT/aapt2-compile-jobs.txt"
xargs -d '\n' -n 2 -P "$(nproc)" sh -c 'exec "$0" compile -o "$1" --dir "$2"' "$AAPT2" \
  < "$OUT/aapt2-compile-jobs.txt"
"$AAPT2" compile -o "$OUT/compiled/app.zip" --dir "$RES"

overlays=()                                      # later -R wins: libraries first, the app last
while read -r n; do overlays+=(-R "$OUT/compiled/$n.zip"); done < "$OUT/aars-with-res.txt"
overlays+=(-R "$OUT/compiled/app.zip")
assets=()
for a in "$AARS"/*/assets "$(dirname "$MANIFEST")/assets" $EXTRA_ASSETS; do [ -d "$a" ] && assets+=(-A "$a"); done

# 3. Link twice.  R.java names are mangled ("Theme.Proto" -> Theme_Proto), so a first link lists
#    the real names (--emit-ids); the hand-written ids are mapped onto them and passed as
#    --stable-ids to the final link.  No --java: library R classes come from step 4.
#    Debian's aapt2 predates the manifest's <queries> (the ARCore library's), hence the warning flag.
link() {
  "$AAPT2" link -o "$OUT/resources.ap_" -I "$PLATFORM" --manifest "$MANIFEST" \
    --auto-add-overlay --no-version-vectors --warn-manifest-validation \
    --min-sdk-version "$MIN_SDK" --target-sdk-version "$TARGET_SDK" \
    "$@" "${assets[@]}" "${overlays[@]}"
}
link --emit-ids "$OUT/names.txt"
awk -v hand="$OUT/handwritten-ids.txt" -v out="$OUT/stable-ids.txt" '
  BEGIN { while ((getline l < hand) > 0) { split(l, f, " = "); want[f[1]] = f[2] } }
  { split($0, f, " = "); full = f[1]; tn = full; sub(/^[^:]*:/, "", tn)  # pkg:type/na.me -> type/na.me
    slash = index(tn, "/"); k = substr(tn, 1, slash) substr(tn, slash + 1); k2 = k
    gsub(/[.:-]/, "_", k2); k = substr(tn, 1, slash) substr(k2, slash + 1)
    if ((k in want) && !(k in done)) { print full " = " want[k] > out; done[k] = 1 } }
  END { for (k in want) if (!(k in done)) missing++
        printf "stable ids: %d of %d hand-written R entries name a linked resource\n", length(done), length(want) }
' "$OUT/names.txt"
touch "$OUT/stable-ids.txt"
link --stable-ids "$OUT/stable-ids.txt" --emit-ids "$OUT/emitted-ids.txt" --output-text-symbols "$OUT/R.txt"

# 4. One R class per AAR package: the symbols of that AAR's R.txt, with the ids of the linked table
#    (AARs of one package share a class); skipped for packages whose R.java is hand-written.
for d in "$AARS"/*/; do
  [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(manifest_package "$d/AndroidManifest.xml")
  [ -n "$pkg" ] || continue
  grep -qxF "$pkg" "$OUT/handwritten-r-packages.txt" && continue
  printf '%s\t%s\n' "$pkg" "$d/R.txt"
done | sort > "$OUT/library-r.txt"
awk -F'\t' -v final="$OUT/R.txt" -v gen="$GEN" '
  BEGIN {
    while ((getline l < final) > 0) {            # e.g. "int[] styleable Foo { 0x7f040001, 0x7f040002 }"
      split(l, f, " "); key = f[2] " " f[3]
      v = l; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[key] = v; jt[key] = f[1]
    }
  }
  function flush(   t, out, dir) {
    if (pkg == "") return
    dir = gen "/" pkg; gsub(/\./, "/", dir)
    system("mkdir -p \"" dir "\"")
    out = dir "/R.java"
    print "package " pkg ";\n\n/** Generated by android-resources.sh (AAR R.txt + ids of the linked table). */" > out
    print "public final class R {\n  private R() {}" >> out
    for (t in types) printf "  public static final class %s {\n    private %s() {}\n%s  }\n", t, t, body[t] >> out
    print "}" >> out
    close(out)
    split("", types); split("", body); split("", seen)
  }
  {
    if ($1 != pkg) { flush(); pkg = $1 }
    while ((getline l < $2) > 0) {
      split(l, f, " "); key = f[2] " " f[3]
      if ((key in seen) || !(key in val)) continue
      seen[key] = 1; types[f[2]] = 1
      if (jt[key] == "int[]") { v = val[key]; sub(/^\{ */, "", v); sub(/ *\}$/, "", v)
        body[f[2]] = body[f[2]] "    public static final int[] " f[3] " = { " v " };\n" }
      else body[f[2]] = body[f[2]] "    public static final int " f[3] " = " val[key] ";\n"
    }
    close($2)
  }
  END { flush() }' "$OUT/library-r.txt"

echo "android-resources: $(wc -l < "$OUT/aars-with-res.txt") AAR res dirs + app linked," \
  "$(wc -l < "$OUT/stable-ids.txt") stable ids, $(cut -f1 "$OUT/library-r.txt" | sort -u | wc -l)" \
  "library R classes -> $OUT/resources.ap_"
