package com.welrovel.pop.model.web.amazon.helper;

import android.content.SharedPreferences;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.welrovel.pop.model.Model;

/**
 * Builds the S3 client from the AWS key pair the server issued to this device (held by the
 * model). With the pop.server setting the client talks to that server instead, path-style.
 */
public class AmazonClientManager {
    private final SharedPreferences prefs;
    private AmazonS3Client s3Client;

    public AmazonClientManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Null while the device has no key pair yet.
     */
    public synchronized AmazonS3Client s3() {
        if (s3Client == null) {
            Model model = Model.sharedModel();
            if (model == null || model.awsUid == null || model.awsKey == null) {
                return null;
            }
            s3Client = new AmazonS3Client(new BasicAWSCredentials(model.awsUid, model.awsKey));
            String server = System.getProperty("pop.server");
            if (server != null) {
                s3Client.setEndpoint(server);
                s3Client.setS3ClientOptions(new S3ClientOptions().withPathStyleAccess(true));
            }
            prefs.edit().putString("aws_uid", model.awsUid).commit();
        }
        return s3Client;
    }

    /**
     * Drops the client, so the next s3() uses the key pair the model holds then.
     */
    public synchronized void clearCredentials() {
        s3Client = null;
        prefs.edit().remove("aws_uid").commit();
    }
}
