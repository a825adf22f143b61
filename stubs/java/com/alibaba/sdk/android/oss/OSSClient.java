// A small stand-in for the Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk), which is not
// served: written from OssFactory's and OssService's calls. It puts an object with one HTTP PUT of
// the file's bytes to ENDPOINT/BUCKET/KEY, with the STS security token the credential provider
// gives; it retries a failed request maxErrorRetry times.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Semaphore;

public class OSSClient implements OSS {
    private final String endpoint;
    private final ClientConfiguration conf;
    private final Semaphore running;
    private volatile OSSCredentialProvider credentialProvider;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.endpoint = endpoint.replaceAll("/+$", "");
        this.credentialProvider = credentialProvider;
        this.conf = conf == null ? new ClientConfiguration() : conf;
        this.running = new Semaphore(Math.max(1, this.conf.getMaxConcurrentRequest()));
    }

    @Override
    public void updateCredentialProvider(OSSCredentialProvider credentialProvider) {
        this.credentialProvider = credentialProvider;
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        OSSFederationToken token;
        byte[] bytes;
        try {
            // Only a federation provider works in this stub; any other provider fails the cast and
            // comes back as ClientException. The public SDK accepts other providers too.
            token = ((OSSFederationCredentialProvider) credentialProvider).getValidFederationToken();
            bytes = Files.readAllBytes(Paths.get(request.getUploadFilePath()));
        } catch (ClientException e) {
            throw e;
        } catch (Exception e) {
            throw new ClientException(e.getMessage(), e);
        }
        running.acquireUninterruptibly();
        try {
            IOException failure = null;
            for (int attempt = 0; attempt <= conf.getMaxErrorRetry(); attempt++) {
                try {
                    return put(request, token, bytes);
                } catch (IOException e) {
                    failure = e;
                    OSSLog.logDebug("put " + request.getObjectKey() + " failed: " + e);
                }
            }
            throw new ClientException(failure.getMessage(), failure);
        } finally {
            running.release();
        }
    }

    private PutObjectResult put(PutObjectRequest request, OSSFederationToken token, byte[] bytes)
            throws IOException, ServiceException {
        String key = URLEncoder.encode(request.getObjectKey(), "UTF-8").replace("+", "%20").replace("%2F", "/");
        HttpURLConnection connection = (HttpURLConnection) new URL(endpoint + "/" + request.getBucketName() + "/" + key).openConnection();
        try {
            connection.setConnectTimeout(conf.getConnectionTimeout());
            connection.setReadTimeout(conf.getSocketTimeout());
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(bytes.length);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            // This sends the temporary key with no signature. The public OSS SDK signs every
            // request with the secret, as "OSS key:signature".
            connection.setRequestProperty("Authorization", "OSS " + token.getTempAK());
            connection.setRequestProperty("x-oss-security-token", token.getSecurityToken());
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            int status = connection.getResponseCode();
            OSSLog.logDebug("PUT " + request.getBucketName() + "/" + request.getObjectKey() + " -> " + status);
            if (status / 100 != 2) {
                throw new ServiceException(status, "put " + request.getObjectKey() + " answered " + status);
            }
            return new PutObjectResult();
        } finally {
            connection.disconnect();
        }
    }
}
