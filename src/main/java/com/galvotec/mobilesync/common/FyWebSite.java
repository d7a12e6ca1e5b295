package com.galvotec.mobilesync.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.f.a.Website;
import com.galvotec.mobilesync.Utils.FyNetUtils;
import com.google.gson.Gson;

import kotlin.jvm.functions.Function0;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.util.Streams;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpInetConnection;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpCoreContext;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Web站点：the request's path names the command, its arguments come in the query or the body,
 * and replies are JSON.
 */
public final class FyWebSite implements Website {
    private final Context FContext;
    private final Function0<FyWebArgs> FCallback;
    private final FyPhoneMgr FPhoneMgr;
    private final Gson FGson = new Gson();
    private volatile boolean FStopped;

    /**
     * The context is the service, which is also the ISyncAction.
     */
    public FyWebSite(Context context, Function0<FyWebArgs> callback) {
        FContext = context;
        FCallback = callback;
        FPhoneMgr = new FyPhoneMgr(context);
    }

    /**
     * Every later request is answered 503.
     */
    public final void Stop() {
        FStopped = true;
    }

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws IOException {
        if (FStopped) {
            response.setStatusCode(HttpStatus.SC_SERVICE_UNAVAILABLE);
            return;
        }
        // A browser's CORS preflight for the apikey header.
        if ("OPTIONS".equals(request.getRequestLine().getMethod())) {
            response.setStatusCode(HttpStatus.SC_OK);
            return;
        }
        Uri uri = Uri.parse(request.getRequestLine().getUri());
        String command = String.valueOf(uri.getLastPathSegment());
        FyWebArgs args = FCallback.invoke();
        if (command.equals("Connect")) {
            Reply(response, Connect(context, args));
            return;
        }
        Header apikey = request.getFirstHeader("apikey");
        if (args.getApiKey().isEmpty() || apikey == null || !args.getApiKey().equals(apikey.getValue())) {
            response.setStatusCode(HttpStatus.SC_UNAUTHORIZED);
            return;
        }
        switch (command) {
            case "GetStorages":
                Reply(response, Collections.singletonList(GetStorage()));
                return;
            case "GetFiles": {
                File[] files = new File(Param(uri, "path")).listFiles();
                if (files == null) {
                    response.setStatusCode(HttpStatus.SC_NOT_FOUND);
                    return;
                }
                List<FyFileInfo> infos = new ArrayList<>();
                for (File file : files) {
                    infos.add(new FyFileInfo(file));
                }
                Reply(response, infos);
                return;
            }
            case "Download": {
                File file = new File(Param(uri, "path"));
                if (!file.isFile()) {
                    response.setStatusCode(HttpStatus.SC_NOT_FOUND);
                    return;
                }
                response.setEntity(new FileEntity(file, ContentType.APPLICATION_OCTET_STREAM));
                return;
            }
            case "Upload":
                Reply(response, Upload(request, Param(uri, "path")));
                return;
            case "SendMessage":
                args.getOnMsgReceived().invoke(EntityUtils.toString(Body(request), "UTF-8"));
                Reply(response, new FyEmptyInfo());
                return;
            case "Dial":
                Reply(response, FPhoneMgr.Dial(Param(uri, "phone")));
                return;
            case "SendSms":
                Reply(response, FPhoneMgr.SendSms(Param(uri, "phone"), Param(uri, "content")));
                return;
            case "RunApp":
                Reply(response, FPhoneMgr.RunApp(Param(uri, "classname")));
                return;
            case "RunUrl":
                Reply(response, FPhoneMgr.RunUrl(Param(uri, "url")));
                return;
            case "WaitForSelectFiles": {
                // Blocks until the phone's user sends files or a text for this session, or the
                // wait ends.
                FySessionData data = new FySessionData(apikey.getValue());
                ((ISyncAction) FContext).WaitForSelectFiles(data);
                Reply(response, data.getContent());
                return;
            }
            default:
                response.setStatusCode(HttpStatus.SC_NOT_FOUND);
        }
    }

    /**
     * Starts a new session: the service takes its id as the ApiKey.
     */
    private Map<String, Object> Connect(HttpContext context, FyWebArgs args) {
        String id = UUID.randomUUID().toString();
        HttpInetConnection connection = (HttpInetConnection) HttpCoreContext.adapt(context).getConnection();
        Intent intent = new Intent(FyNetUtils.FBroadcast_NewSession);
        intent.putExtra("ip", connection.getRemoteAddress().getHostAddress());
        intent.putExtra("sessionid", id);
        FContext.sendBroadcast(intent);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ApiKey", id);
        reply.put("AppVersion", args.getAppVersion());
        reply.put("DispInfo", args.getDispInfo());
        return reply;
    }

    private FyStorageInfo GetStorage() {
        File root = Environment.getExternalStorageDirectory();
        FyStorageInfo info = new FyStorageInfo();
        info.setPath(root.getAbsolutePath());
        info.setName(root.getName());
        info.setTotal(root.getTotalSpace());
        info.setFree(root.getFreeSpace());
        info.setCanRemove(Environment.isExternalStorageRemovable());
        return info;
    }

    /**
     * Saves each file part of the multipart body into the folder.
     */
    private FyUploadResult Upload(HttpRequest request, String path) {
        final HttpEntity body = Body(request);
        FyUploadResult result = new FyUploadResult();
        try {
            FileItemIterator items = new FileUpload().getItemIterator(new RequestContext() {
                @Override
                public String getCharacterEncoding() {
                    return "UTF-8";
                }

                @Override
                public String getContentType() {
                    return body.getContentType().getValue();
                }

                @Override
                public int getContentLength() {
                    return (int) body.getContentLength();
                }

                @Override
                public InputStream getInputStream() throws IOException {
                    return body.getContent();
                }
            });
            int uploaded = 0;
            while (items.hasNext()) {
                FileItemStream item = items.next();
                if (item.isFormField()) {
                    continue;
                }
                File target = new File(path, new File(item.getName()).getName());
                Streams.copy(item.openStream(), new FileOutputStream(target), true);
                uploaded++;
            }
            result.setUploaded(uploaded);
        } catch (Exception e) {
            result.setError(e.getMessage());
        }
        return result;
    }

    private static HttpEntity Body(HttpRequest request) {
        return ((HttpEntityEnclosingRequest) request).getEntity();
    }

    private static String Param(Uri uri, String name) {
        String value = uri.getQueryParameter(name);
        return value == null ? "" : value;
    }

    private void Reply(HttpResponse response, Object value) {
        response.setEntity(new StringEntity(FGson.toJson(value), ContentType.APPLICATION_JSON));
    }
}
