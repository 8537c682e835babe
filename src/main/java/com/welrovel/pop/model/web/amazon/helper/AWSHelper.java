/*
 * Uploads image files to an S3 bucket and builds the object keys and public URLs for user avatars
 * and call photos. init creates a single shared instance and getInstance returns it. Uploads go
 * through an AmazonClientManager built from the app's private "app" preferences.
 */
package com.welrovel.pop.model.web.amazon.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.event.ProgressListener;
import com.amazonaws.services.s3.model.AccessControlList;
import com.amazonaws.services.s3.model.GroupGrantee;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.Permission;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class AWSHelper {

    public static final String BUCKET = "app-media-bucket";
    public static final String HOST = "s3.amazonaws.com";

    private static AWSHelper theHelper = null;

    /**
     * Returns null until init has been called.
     */
    public static AWSHelper getInstance() {
        return theHelper;
    }

    public static void init(Context context) {
        theHelper = new AWSHelper(context);
    }

    private AmazonClientManager clientManager;

    public AWSHelper(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("app",
                Context.MODE_PRIVATE);
        clientManager = new AmazonClientManager(prefs);
    }

    public void connect() {
        clientManager.s3();
    }

    public void clear() {
        clientManager.clearCredentials();
    }

    //region Avatar and call photo paths

    private static final String EXTENSION_IMAGE = "jpg";
    private static final String FOLDER_CALL = "call";
    private static final String FOLDER_USER = "user";

    public String calculateURLToFriendAvatar(String uid) {
        return generateURL(createUserAvatarPath(uid));
    }

    public String generateURL(String path) {
        String server = System.getProperty("pop.server");
        if (server != null) {
            return String.format("%s/%s/%s", server, BUCKET, path);
        }
        return String.format("https://%s.%s/%s", BUCKET, HOST, path);
    }

    /**
     * For uid "abcdefgh" the key is "user/ab/cd/ef/gh.jpg".
     */
    public String createUserAvatarPath(String uid) {
        return String.format("%s/%s.%s", FOLDER_USER,
                separateId(uid), EXTENSION_IMAGE);
    }

    /**
     * For uid "abcdefgh", time 1500 and filename "x", the key is "call/ab/cd/ef/gh/1500-x.jpg".
     */
    public String createCallPhotoPath(String uid, String filename, long time) {
        return String.format("%s/%s/%d-%s.%s", FOLDER_CALL,
                separateId(uid), time, filename, EXTENSION_IMAGE);
    }




    /**
     * Splits the first eight characters of the uid into four two-character folders. Characters
     * after the eighth are dropped, and a shorter uid throws StringIndexOutOfBoundsException. A
     * null uid gives an empty string, so the avatar key becomes "user/.jpg".
     */
    private String separateId(String uid) {
        return uid != null ? String.format("%s/%s/%s/%s",
                uid.substring(0, 2), uid.substring(2, 4),
                uid.substring(4, 6), uid.substring(6, 8))
                : "";
    }

    //endregion

    public boolean uploadImage(String keyName, File picture, ProgressListener listener) {
        // Returns true only once putObject completes. It returns false if s3() yields null or
        // anything is thrown, because the return in the finally block replaces the thrown
        // exception.
        boolean isSuccess = false;
        if (clientManager.s3() != null) {
            try (InputStream content = new FileInputStream(picture)) {
                long length = picture.length();
                ObjectMetadata metadata = new ObjectMetadata();
                metadata.setContentLength(length);
                // Lets caches keep the image for one hour (3600 seconds).
                metadata.setCacheControl("public, max-age=3600");
                PutObjectRequest putObjectRequest = new PutObjectRequest(BUCKET, keyName, content, metadata);
                AccessControlList acl = new AccessControlList();
                // The public read grant lets the URLs from generateURL be fetched without signed
                // requests.
                acl.grantPermission(GroupGrantee.AllUsers, Permission.Read);
                putObjectRequest.setAccessControlList(acl);
                if (listener != null) {
                    putObjectRequest.setGeneralProgressListener(listener);
                }
                clientManager.s3().putObject(putObjectRequest);
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                return isSuccess;
            }
        }
        return isSuccess;
    }
}
