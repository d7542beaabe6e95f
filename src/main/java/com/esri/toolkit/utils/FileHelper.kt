package com.esri.toolkit.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Process
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.esri.toolkit.io.FileIOUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import java.util.regex.Pattern
import kotlin.io.copyTo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FileHelper {

    /**
     * save the image file
     */
    @Throws(IOException::class)
    fun saveImgFile(context: Context, bitmap: Bitmap, insertUri: Uri): Uri {
        // Every failure is printed and swallowed. The same uri is returned whether or not any
        // bytes were written.
        try {
            // if we have no read permission granted for the uri, write through a file descriptor
            if (context.checkUriPermission(
                    insertUri,
                    Process.myPid(),
                    Process.myUid(),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                val imgPfd = context.contentResolver.openFileDescriptor(insertUri, "w")!!
                val fd = imgPfd.fileDescriptor
                val fos = FileOutputStream(fd)
                // JPEG has no alpha channel, so transparent pixels do not survive this save.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.close()
                imgPfd.close()
            } else {
                val outImg = context.contentResolver.openOutputStream(insertUri)

                outImg?.let {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                    it.close()
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return insertUri
    }

    /**
     * save the resource image locally
     */
    suspend fun saveResImage(context: Context, documentPath: String, resId: Int) =
        saveResImage(context, documentPath, resId, "$resId.png")

    /**
     * save the resource image locally
     */
    suspend fun saveResImage(context: Context, documentPath: String, resId: Int, fileName: String) {
        val image: Bitmap = BitmapFactory.decodeResource(context.resources, resId)
        saveBitmapLocally(documentPath, fileName, image)
    }

    /**
     * save the resource image locally
     */
    suspend fun saveResImageWithColor(
        context: Context,
        documentPath: String,
        resId: Int,
        colorString: String
    ) {
        val image: Bitmap = BitmapFactory.decodeResource(context.resources, resId)
        val bitmap: Bitmap = Bitmap.createBitmap(image.width, image.height, image.config)
        // Color.parseColor throws IllegalArgumentException for an unknown string, and nothing here
        // catches it.
        val colorInt = Color.parseColor(colorString)
        // SRC_ATOP draws the color only where the source is opaque, so the shape and its
        // transparency are kept while every visible pixel takes the color.
        val mode = PorterDuffColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.colorFilter = mode
        canvas.drawBitmap(image, 0f, 0f, paint)
        // Each color gets its own file, e.g. resId 12 with "#FF0000" gives "12_#FF0000.png".
        saveBitmapLocally(documentPath, "${resId}_$colorString.png", bitmap)
    }

    /**
     * save the svg image locally with specific color
     */
    suspend fun saveSVGImageWithColor(
        context: Context,
        documentPath: String,
        fileName: String,
        resId: Int,
        colorString: String
    ) {
        // create returns null when resId is not a vector drawable, and the !! below then throws
        // NullPointerException.
        val drawable = VectorDrawableCompat.create(context.resources, resId, context.theme)
        val colorInt = Color.parseColor(colorString)
        drawable?.setTint(colorInt)
        saveBitmapLocally(
            documentPath,
            fileName,
            drawable!!.toBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
        )
    }

    /**
     * save bitmap to local file path
     */
    suspend fun saveBitmapLocally(documentPath: String, fileName: String, bitmap: Bitmap) {
        // File work runs on the IO dispatcher, so callers may suspend from the main thread.
        withContext(Dispatchers.IO) {
            try {
                val file = File(documentPath)
                if (!file.exists()) {
                    file.mkdirs()
                }
                val destFile = File(file, fileName)
                // An existing file is never overwritten. A later call with the same name but a
                // different bitmap keeps the old image, which is why the colored variant puts the
                // color in its name.
                if (destFile.exists()) {
                    return@withContext
                }
                val out = FileOutputStream(destFile)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.close()
            } catch (exception: CancellationException) {
                //caught first since CancellationException extends IllegalStateException
                //cancellation is not an error here, so let it propagate
                throw exception
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    /**
     * get the resource file uri from resource id
     * the Uri format is like this: android.resource://<package name>/<resource id>
     */
    fun getResFileUriString(context: Context, resId: Int): String =
        Uri.parse("android.resource://" + context.packageName + "/" + resId).toString()

    /**
     * get the local file path from the file uri of the file path
     */
    fun getLocalFileUriString(filePath: String): String {
        val file = File(filePath)

        // An empty string means the file does not exist.
        if (!file.exists()) {
            return ""
        }
        val uri = Uri.fromFile(file)
        return if (uri.path != null) {
            uri.path!!
        } else {
            //remove prefix from the uri (file://)
            uri.toString().removeRange(0, 7)
        }
    }

    /**
     * get the file extension
     */
    fun getFilePathExtension(path: String): String {
        return if (StringHelper.isNotNullOrEmpty(path)) {
            val dotIndex = path.lastIndexOf('.')
            // A dot at index 0 does not count, so ".nomedia" gives "". "b.JPG" gives "jpg".
            if (dotIndex > 0) {
                path.substring(dotIndex + 1).lowercase(Locale.getDefault())
            } else {
                ""
            }
        } else {
            ""
        }
    }

    /**
     * get the file extension with dot, like .jpg
     */
    fun getFilePathExtensionWithDot(path: String): String {
        return if (StringHelper.isNotNullOrEmpty(path)) {
            val dotIndex = path.lastIndexOf('.')
            if (dotIndex > 0) {
                // The dot is kept, e.g. "b.JPG" gives ".jpg".
                path.substring(dotIndex).lowercase(Locale.getDefault())
            } else {
                ""
            }
        } else {
            ""
        }
    }

    /**
     * get the file name
     */
    fun getFileNameByPath(path: String): String {
        return if (StringHelper.isNotNullOrEmpty(path)) {
            val dotIndex = path.lastIndexOf('/')
            val dotIndex2 = path.lastIndexOf('.')
            // This needs a slash after index 0 and a dot after that slash. "/dir/photo.png" gives
            // "photo", but a bare "photo.png" gives "".
            if (dotIndex > 0 && dotIndex2 > dotIndex) {
                path.substring(dotIndex + 1, dotIndex2)
            } else {
                ""
            }
        } else {
            ""
        }
    }

    /**
     * share a file
     */
    fun shareFile(
        activity: Activity,
        fileDir: String,
        shareString: String,
        requestCode: Int
    ) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        val file = File(fileDir)

        // getUriForFile throws IllegalArgumentException when the file is not under a path
        // configured for this authority.
        intent.putExtra(
            Intent.EXTRA_STREAM,
            FileProvider.getUriForFile(activity, "com.esri.earth.phone.provider", file)
        )
        intent.type = "*/*"
        // The result comes back through onActivityResult with requestCode.
        activity.startActivityForResult(Intent.createChooser(intent, shareString), requestCode)
    }

    /**
     * check if the file exists
     */
    fun fileExists(path: String): Boolean {
        if (StringHelper.isNullOrEmpty(path)) {
            return false
        }
        val file = File(path)
        return file.exists()
    }

    /**
     * copy a file from old path to new path
     */
    fun copyFile(oldpath: String?, newPath: String?): Boolean {
        if (StringHelper.isNullOrEmpty(oldpath) || StringHelper.isNullOrEmpty(newPath)) {
            return false
        }
        return try {
            val oldFile = FileInputStream(oldpath).channel
            val newFile = FileOutputStream(newPath).channel
            // FileOutputStream truncates an existing target first, and the channel copy runs from
            // position 0 to the source size. Any exception gives false.
            newFile.transferFrom(oldFile, 0, oldFile.size())
            oldFile.close()
            newFile.close()
            true
        } catch (exception: Exception) {
            exception.printStackTrace()
            false
        }
    }

    /**
     * copy a folder from oldPath to newPath
     */
    fun copyFolder(oldPath: String, newPath: String): Boolean {
        return try {
            var returnFlag = true
            val newFolder = File(newPath)

            if (newFolder.exists() == false)   //if file directory does not exist
            {
                if (newFolder.mkdirs() == false) //create file directory
                {
                    return false
                }
            }
            // list() returns null when oldPath is not a readable directory.
            val sourceDirList = File(oldPath).list()

            if (sourceDirList == null) {
                returnFlag = false
                return returnFlag
            }

            sourceDirList.forEachIndexed { index, fileName ->

                val temp = if (oldPath.endsWith(File.separator)) {
                    File(oldPath + fileName)    //file
                } else {
                    File(oldPath + File.separator + fileName)    //file
                }

                if (temp.isDirectory) {   //if file is folder
                    // The first subfolder that fails stops the whole copy with false.
                    if (copyFolder(oldPath + File.separator + fileName, newPath + File.separator + fileName) == false) {
                        return false
                    }
                } else if (temp.exists() && temp.isFile && temp.canRead()) {
                    if (copyFile(temp.absolutePath, newPath + File.separator + temp.name) == false) {
                        return false
                    }
                }
            }
            true
        } catch (exception: Exception) {
            exception.printStackTrace()
            false
        }
    }

    /**
     * get the fist line text of the file
     */
    @Throws(IOException::class)
    fun getFileContentFirstLine(file: File): String {
        var bufferReader: BufferedReader? = null
        try {
            bufferReader = BufferedReader(InputStreamReader(FileInputStream(file)))

            // readLine drops the line terminator and returns null at end of file.
            val text: String? = bufferReader.readLine()

            // an empty file has no first line
            return text ?: ""
        } catch (exception: IOException) {
            exception.printStackTrace()
        } finally {
            // This runs on the return path too, so the reader is closed whether or not reading
            // succeeded.
            bufferReader?.close()
        }
        return ""
    }

    /**
     * get the file size
     */
    fun getFileSize(file: File): Long {

        try {
            // A directory's size is the recursive sum of its files. A directory that cannot be
            // listed, or any failure, counts as 0.
            return if (file.isDirectory == false) {
                val fileStream = FileInputStream(file)

                val size = fileStream.channel.size()

                fileStream.channel.close()

                size
            } else {
                val fileList = file.listFiles()
                if (fileList == null || fileList.isEmpty()) {
                    return 0
                }
                var size: Long = 0
                fileList.forEach {
                    size += getFileSize(it)
                }
                return size
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return 0
    }

    /**
     * compare two file size equals
     */
    fun compareFileSize(oriFilePath: String?, destFilePath: String?): Boolean {
        val oriFile = File(oriFilePath)
        val destFile = File(destFilePath)

        return if (oriFile.exists() && destFile.exists()) {
            // Only byte lengths are compared, not contents. A missing file on either side gives
            // false.
            oriFile.length() == destFile.length()
        } else {
            false
        }
    }

    /**
     * delete a file or a folder and its contents
     */
    fun deleteFile(file: File) {
        // Children are removed first because File.delete fails on a directory that is not empty.
        if (file.isDirectory) {
            val tempList = file.listFiles()
            tempList.forEach {
                deleteFile(it) //recursive deletion
            }
            file.delete()
        } else if (file.exists()) {
            file.delete()
        }
    }

    /**
     * delete a file or a folder and its contents
     */
    fun deleteFile(filePath: String) {
        val file = File(filePath)
        deleteFile(file)
    }

    /**
     * replace special content in the filename string
     */
    fun filenameFilter(str: String): String {
        // Each of \ / : * ? " < > | becomes "-", e.g. "a/b:c?" becomes "a-b-c-".
        val reg = "[\\\\/:*?\"<>|]"
        val p = Pattern.compile(reg)
        val m = p.matcher(str)
        return m.replaceAll("-")
    }

    /**
     * get not exist filename
     * the root path belonging filename does not make sure special exists
     * @param dirPath the folder we want to check
     * @param filename the original filename
     * @return not exist filename string
     * @throws Exception if the dirPath is null or empty, or if the filename is null or empty
     */
    @Throws(Exception::class)
    fun getNotExistFilename(dirPath: String?, filename: String): String {
        if (StringHelper.isNullOrEmpty(dirPath)
            || StringHelper.isNullOrEmpty(filename)
        ) { // check the string
            throw Exception("The dirPath or filename is null or empty")
        }
        //check if the folder is exist, if not, then return the filename directly
        if (!File(dirPath).exists()) {
            // If the folder does not exist, no name in it can clash, so the name is returned
            // unchanged.
            return filename
        }
        //this is the next filename for getting
        var nextFilename = filename
        //the index for generating filename (filename + index)
        var index = 1

        //check the filename available loop
        var file = File(dirPath, nextFilename)
        while (file.exists()) {
            // The suffix is always built from the original name, so it does not stack. If "a.pdf"
            // and "a.pdf (1)" exist, the result is "a.pdf (2)", with the suffix after the
            // extension.
            nextFilename = "$filename ($index)"
            file = File(dirPath, nextFilename)
            index++
        }
        return nextFilename
    }

    /**
     * copy URI file to local
     */
    fun copyURIFile(context: Context, uri: Uri, newPath: String) {
        //if we have no read permission granted for the uri, read through a file descriptor
        if (context.checkUriPermission(
                uri,
                Process.myPid(),
                Process.myUid(),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            val oldFile =
                context.contentResolver.openFileDescriptor(uri, "r")
            val fileDescriptor = oldFile?.fileDescriptor
            FileIOUtils.writeFileFromIS(newPath, FileInputStream(fileDescriptor))
        } else {
            // The !! throws when the provider returns no stream.
            val inputStream = context.contentResolver.openInputStream(uri)!!
            FileIOUtils.writeFileFromIS(newPath, inputStream)
        }
    }

    /**
     * make the new folder by folder path
     */
    fun makeDirFile(dirFolderPath: String) {
        val newFile = File(dirFolderPath)
        if (!newFile.exists()) {
            newFile.mkdirs()
        }
    }

    /**
     * add a new file to an existed zip file
     * note: we will delete the old zip file and re-create a new zip file by this function
     * @param existingZipPath existed zip file path
     * @param fileToAdd file to add into zip
     * @param folderName folder belonging to zip
     */
    fun addFileToExistedZip(existingZipPath: String, fileToAdd: File, folderName: String) {
        try {
            //Open up zip file to be read from and the temp zip file we are going to write to
            val tempPath = "$existingZipPath.tmp"
            val tempFile = File(tempPath)
            val inputStream = FileInputStream(existingZipPath)
            val zipInputStream = ZipInputStream(inputStream)
            val outputStream = ZipOutputStream(FileOutputStream(tempPath))
            var entry: ZipEntry? = zipInputStream.nextEntry
            //Now we need to iterate through each one, creating a new zip entry for the zip file,
            // and copying the data
            while (entry != null) {
                val name: String = entry.name

                // An entry already stored under the same folder and name is skipped here, so the
                // new file replaces it rather than being written twice; ZipOutputStream throws
                // ZipException on a duplicate entry name.
                if (name != "$folderName/${fileToAdd.name}") {
                    // Not a matched file name
                    //Add ZIP entry to output stream.
                    outputStream.putNextEntry(ZipEntry(name))
                    //copy files from input stream to output stream
                    val buffer = ByteArray(1024)
                    var len: Int
                    // On a ZipInputStream, read returns -1 at the end of the current entry, not
                    // the end of the archive.
                    while (zipInputStream.read(buffer).also { len = it } != -1) {
                        outputStream.write(buffer, 0, len)
                    }
                }
                entry = zipInputStream.nextEntry
            }
            //Now add the file to be replaced as a new ZipEntry:
            val fileInputStream = FileInputStream(fileToAdd)
            val buffer = ByteArray(1024)
            var len: Int
            outputStream.putNextEntry(ZipEntry("${folderName}/${fileToAdd.name}"))

            //Now, write bytes into the output stream, which is the (temp) zip file:
            while (fileInputStream.read(buffer).also { len = it } != -1) {
                outputStream.write(buffer, 0, len)
            }
            //Close the input streams:
            zipInputStream.close()
            fileInputStream.close()
            //finish the zip output stream
            outputStream.close()
            //delete the old zip file
            val oldZipFile = File(existingZipPath)
            // Closing the output stream wrote the zip's central directory, so the temp file is
            // complete before the old zip is deleted and the temp file takes its name.
            oldZipFile.delete()
            //rename the temp zip file to existed zip file name
            tempFile.renameTo(oldZipFile)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * copy assets folder to export folder
     * @param assetManager Application assetManager
     * @param sourceDir source folder to export
     * @param destDir target destination path
     */
    fun copyAssets(assetManager: AssetManager, sourceDir: String, destDir: File) {
        try {
            // For a plain file, list() returns an empty array, so an empty result is treated as a
            // file to copy. Opening an empty folder throws, and that failure is printed.
            val assets = assetManager.list(sourceDir)!!
            if (assets.isEmpty()) {
                //export all the files in to dest directory
                val inStream = assetManager.open(sourceDir)
                // The relative asset path is kept under destDir, e.g. "fonts/a.ttf" goes to
                // destDir/fonts/a.ttf. Its folder was made by the previous recursion level.
                val outFile = File(destDir, sourceDir)
                val out = FileOutputStream(outFile)
                try {
                    inStream.copyTo(out, 1024)
                } finally {
                    inStream.close()
                    out.close()
                }
            } else {
                //if this is a directory, make dir in target file and do the search
                File(destDir, sourceDir).mkdirs()
                assets.forEach { asset ->
                    copyAssets(assetManager, "$sourceDir/$asset", destDir)
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * check the input path extension is matched with the extension list or not
     * @param inputPathExtension the input path extension string
     * @param extensionList the extension list what we want to check matched
     * @param placeHolder the place holder string for replacing the format in extension list
     */
    fun isFileExtensionMatched(inputPathExtension: String? = null, extensionList: List<String>, placeHolder: String? = null): Boolean {
        var matched = false
        if (inputPathExtension.isNullOrEmpty() || extensionList.isEmpty()) {
            return matched
        }
        // without a placeHolder, only exact matches in the extension list count
        val regexPattern = if (placeHolder.isNullOrEmpty()) {
            // This returns from the whole function. Without a placeholder, only exact,
            // case-sensitive entries in the list match.
            return extensionList.contains(inputPathExtension)
        } else {
            placeHolder
        }
        if (extensionList.isNotEmpty()) {
            for (extension in extensionList) {
                // This is a literal text replace, not a regex one. With placeholder "#", "mp#"
                // becomes the regex "mp.", and the whole string must match, so "mp3" and "mp4"
                // pass but "mp34" does not.
                val regularExpression = extension.replace(regexPattern, ".")
                val regEx = Regex(regularExpression)
                if (regEx.matches(inputPathExtension)) {
                    matched = true
                    break
                }
            }
        }
        return matched
    }
}
