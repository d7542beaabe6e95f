package com.esri.toolkit.widget.mediapicker

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.esri.toolkit.widget.mediapicker.entity.MediaFilter
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The component that provide the official way to load media files in
 * external storage, by using the [MediaStore] API.
 */
object MediaProvider {
    /**
     * Create an image in the external storage.
     *
     * @param context The Context from which to start the operation.
     * @param imageName the name of the image to create.
     * @param mimeType the MimeType of the image to create.
     *
     * @return The content:// URI of the inserted image resource, or null if
     * the insertion failed.
     */
    suspend fun createImage(context: Context, imageName: String, mimeType: String) = withContext(Dispatchers.Default) {
        try {
            val detailsValues = ContentValues()
            detailsValues.put(MediaStore.Images.Media.DISPLAY_NAME, imageName)
            detailsValues.put(MediaStore.Images.Media.MIME_TYPE, mimeType)

            val mediaCollection = if (Build.VERSION.SDK_INT >= 29)
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL) else
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI

            // Returns null when the resolver cannot insert; any thrown error also ends as null.
            context.contentResolver.insert(mediaCollection, detailsValues)
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    /**
     * Delete the media with the given Uri.
     *
     * @param context The Context from which to start the operation.
     * @param uri the current deleted media.
     */
    suspend fun deleteMedia(context: Context, uri: Uri) {
        withContext(Dispatchers.Default) {
            try {
                // Errors are only printed, so the caller cannot tell whether the delete succeeded.
                context.contentResolver.delete(uri, null, null)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    /**
     * Get a long value from a predefined [columnName].
     */
    internal fun Cursor.getLong(columnName: String, defaultValue: Long): Long {
        var value = defaultValue

        try {
            // A missing column or a read error leaves the default in place.
            value = getLong(
                    getColumnIndexOrThrow(columnName)
            )
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        return value
    }

    /**
     * Get a string value from a predefined [columnName].
     */
    internal fun Cursor.getString(columnName: String, defaultValue: String): String {
        var value = defaultValue

        try {
            // A null column value also falls back to the default.
            value = getString(
                    getColumnIndexOrThrow(columnName)
            ) ?: defaultValue
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        return value
    }

    /**
     * Load the [MediaResource] from Mediastore, based on the [selection]
     * and the [selectionArgs] conditions.
     */
    internal suspend fun loadResources(
        context: Context,
        selection: String?,
        selectionArgs: Array<String>?,
        ignoreMedia: suspend (MediaResource) -> Boolean
    ): List<MediaResource>? = withContext(Dispatchers.Default) {
        // Create the content URI for all external files
        val contentUri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)

        // The column projection for searching media
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        )

        // Sort descending by date-modified
        val sort = MediaStore.Images.Media.DATE_MODIFIED + " DESC"

        // The final media items that will be exported to the caller
        val resources = ArrayList<MediaResource>()

        try {
            val query = context.contentResolver.query(
                contentUri,
                projection,
                selection,
                selectionArgs,
                sort,
            ) ?: return@withContext null

            // use closes the cursor even when a row is skipped or an exception escapes the loop.
            query.use { cursor ->
                while (cursor.moveToNext()) {
                    // Long.MAX_VALUE serves as the "unreadable" marker that is checked just below.
                    val id = cursor.getLong(MediaStore.Images.Media._ID, Long.MAX_VALUE)
                    val path = cursor.getString(MediaStore.Images.Media.DATA, "")

                    // Skip rows whose id could not be read (the Long.MAX_VALUE default), with no
                    // path, or whose file is no longer on disk, so every returned item points at
                    // an existing file.
                    if (id == Long.MAX_VALUE || path.isBlank() || !File(path).exists()) {
                        continue
                    }

                    val displayName = cursor.getString(MediaStore.Images.Media.DISPLAY_NAME, "")
                    val mimeType = cursor.getString(MediaStore.Images.Media.MIME_TYPE, "")
                    val bucketId = cursor.getString(MediaStore.Images.Media.BUCKET_ID, "")
                    val bucketDisplayName = cursor.getString(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "")

                    // The item's URI is the Files collection URI with the row id appended, not an
                    // Images URI.
                    val item = MediaResource(
                        id,
                        bucketId,
                        bucketDisplayName,
                        ContentUris.withAppendedId(contentUri, id),
                        path,
                        displayName,
                        mimeType,
                    )

                    // The item is fully built first because the caller's filter decides on the
                    // whole resource.
                    if (ignoreMedia(item)) {
                        continue
                    }

                    resources.add(item)
                }
            }
        } catch (t: Throwable) {
            // A failure partway through still returns the items collected so far; null is returned
            // only when the query itself yields no cursor.
            t.printStackTrace()
        }

        resources
    }

    /**
     * Load all available media resources in the device,
     * by using the expected media filter.
     *
     * @param context The Context from which to start the operation.
     *
     * @param mediaFilter the media filter to make sure only images supported by the caller are loaded.
     *
     * @return The available media resources that will be presented in view to the user as images.
     */
    suspend fun loadResources(context: Context, mediaFilter: MediaFilter) = withContext(Dispatchers.Default) {
        // Prepare the 'IN' statement based on the accepted mime types
        val statement = StringBuilder().apply {
            append("mime_type IN (")
            // Builds, for example, mime_type IN ('image/jpeg','image/png'); the values are written
            // inline, so no selection args are passed.
            mediaFilter.supportedMimeTypes().forEachIndexed { i, mimeType ->
                if (i != 0)
                    append(",")
                append("'")
                append(mimeType.type)
                append("'")
            }
            append(")")
        }

        // A null cursor from the query becomes an empty list for callers.
        loadResources(context, statement.toString(), null, mediaFilter::ignoreMedia) ?: listOf()
    }

    /**
     * Load the media resource that corresponds to the Uri.
     *
     * @param context The Context from which to start the operation.
     *
     * @param uri the media uri to retrieve.
     *
     * @return the loaded MediaResource, or null if there is not exactly one match.
     */
    suspend fun loadResources(context: Context, uri: Uri) = withContext(Dispatchers.Default) {
        val id = ContentUris.parseId(uri)
        // Nothing is ignored here; the id selection alone decides the match.
        val result = loadResources(context, "_id = ${id}", null) { false }
        // Null, empty and multiple matches all give null, so a result is only returned for exactly
        // one row.
        if (result?.isEmpty() != false || result.size != 1) {
            return@withContext null
        }
        result[0]
    }
}
