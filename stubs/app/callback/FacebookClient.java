/*
 * Stand-in for the Facebook client, which can't be had here: not the real SDK. Sign-in succeeds at
 * once with a token of its own, and a Graph request keeps the post in memory instead of sending
 * it.
 */
package app.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class FacebookClient
{
    /** Parameters of each request made through this client, oldest first. */
    public final List<Bundle> posts = Collections.synchronizedList(new ArrayList<Bundle>());

    private final String appId;
    private String accessToken;
    private long accessExpires;

    public FacebookClient(String appId)
    {
        this.appId = appId;
    }

    public void setAccessToken(String token)
    {
        accessToken = token;
    }

    /** Expiry as milliseconds since the epoch. */
    public void setAccessExpires(long expires)
    {
        accessExpires = expires;
    }

    /** True while a token is set and not expired. */
    public boolean isSessionValid()
    {
        return accessToken != null && System.currentTimeMillis() < accessExpires;
    }

    public String getAccessToken()
    {
        return accessToken;
    }

    public long getAccessExpires()
    {
        return accessExpires;
    }

    /** Signs in at once for an hour and hands the new session values to onComplete. */
    public void authorize(Activity activity, String[] permissions, Callback callback)
    {
        setAccessToken(appId + "-" + UUID.randomUUID());
        setAccessExpires(System.currentTimeMillis() + 3600 * 1000L);
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        values.putLong("expires_in", accessExpires);
        callback.onComplete(values);
    }

    /** No sign-in is ever pending on another activity. */
    public void authorizeCallback(int requestCode, int resultCode, Intent data)
    {
    }

    /** Keeps the post and answers with its new id and message, as JSON. */
    public String request(String path, Bundle params, String method) throws IOException
    {
        if (!isSessionValid())
        {
            throw new IOException("No valid session for " + method + " " + path);
        }
        posts.add(params);
        try
        {
            return new JSONObject().put("id", path + "/" + posts.size()).put("message", params.getString("message")).toString();
        }
        catch (JSONException e)
        {
            throw new IOException(e);
        }
    }
}
