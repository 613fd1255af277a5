/*
 * Supplies a concrete factory: its single method passes the request queue and the other four
 * arguments unchanged to a new logDx and returns it typed as logV.
 */
package com.netflix.mediaclient.net;

import com.netflix.android.volley.Request;
import com.netflix.android.volley.logD;
import com.netflix.android.volley.logDx;
import com.netflix.android.volley.logV;
import com.netflix.android.volley.logVx;

import java.util.concurrent.BlockingQueue;

public final class valueOf
  extends com.netflix.mediaclient.a.JSONException
{
  public final logV JSONException(BlockingQueue<Request> paramBlockingQueue, logVx paramlogVx, com.netflix.android.volley.values paramvalues, logD paramlogD, String paramString)
  {
    return new logDx(paramBlockingQueue, paramlogVx, paramvalues, paramlogD, paramString);
  }
}
