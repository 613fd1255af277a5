/*
 * Keeps the platform's agents and shared services for the SDK. On construction it checks its
 * arguments, starts the "nfagent" handler thread, indexes agents by name, creates the activity
 * lifecycle callbacks, creates the store API with this manager, and registers the callbacks with
 * the Application last. Agents are found by name or by class; class lookups and ready-listener
 * registration use the first agent, in HashMap iteration order, that is an instance of the class,
 * so which agent is picked is not defined when several match.
 */
package com.netflix.mediaclient.service;

import android.app.Application;
import android.content.Context;
import android.os.HandlerThread;

import com.netflix.nfgsdk.internal.PlatformClientContext;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ServiceManagerImpl
  implements ServiceManager
{
  private final Map<String, Agent> agentsByName = new HashMap();
  private final Context appContext;
  private final com.netflix.mediaclient.android.app.SdkActivityLifecycleCallbacks lifecycleCallbacks;
  private HandlerThread looper = new HandlerThread("nfagent");
  private final NgpStoreApi storeApi;
  
  public ServiceManagerImpl(PlatformClientContext paramPlatformClientContext, Agent[] paramArrayOfAgent)
  {
    if (paramArrayOfAgent == null) {
      throw new IllegalArgumentException("Agent list can not be null!");
    }
    if (paramPlatformClientContext == null) {
      throw new IllegalArgumentException("Game context can not be null!");
    }
    if (paramPlatformClientContext.getApplicationContext() == null) {
      throw new IllegalArgumentException("Android application context can not be null!");
    }
    // The thread is started before any agent is indexed, so getHandlerThread() returns a running
    // thread.
    this.looper.start();
    this.appContext = paramPlatformClientContext.getApplicationContext();
    int j = paramArrayOfAgent.length;
    int i = 0;
    while (i < j)
    {
      Agent localAgent = paramArrayOfAgent[i];
      // A duplicate agent name keeps only the last agent with that name.
      this.agentsByName.put(localAgent.getAgentName(), localAgent);
      i += 1;
    }
    this.lifecycleCallbacks = new com.netflix.mediaclient.android.app.SdkActivityLifecycleCallbacks(paramPlatformClientContext);
    this.storeApi = NgpStoreApi.createNgpStoreApi(paramPlatformClientContext, this);
    ((Application)this.appContext.getApplicationContext()).registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
  }
  
  /**
   * This and JSONException() return the same callbacks object, typed as two different interfaces.
   */
  public final com.netflix.mediaclient.android.app.JSONException AuthFailureError()
  {
    return this.lifecycleCallbacks;
  }
  
  public final Agent getAgent(String paramString)
  {
    // A null name returns null instead of throwing.
    if (paramString == null) {
      return null;
    }
    return (Agent)this.agentsByName.get(paramString);
  }
  
  public final com.netflix.nfgsdk.a.NetworkError JSONException()
  {
    return this.lifecycleCallbacks;
  }
  
  public final void registerAgentReadyListener(Class paramClass, AgentReadyListener paramAgentReadyListener)
  {
    if (paramClass == null) {
      throw new IllegalStateException(" registerAgentReadyListener - clazz is null");
    }
    if (paramAgentReadyListener == null) {
      throw new IllegalStateException(" registerAgentReadyListener - listener is null");
    }
    Iterator localIterator = this.agentsByName.values().iterator();
    while (localIterator.hasNext())
    {
      Agent localAgent = (Agent)localIterator.next();
      // Only the first matching agent gets the listener; when no agent matches, the loop ends and
      // an IllegalStateException is thrown.
      if (paramClass.isInstance(localAgent))
      {
        localAgent.addReadyListener(paramAgentReadyListener);
        return;
      }
    }
    throw new IllegalStateException("Agent is not supported: " + paramClass.getSimpleName());
  }
  
  public final NgpStoreApi getNgpStoreApi()
  {
    return this.storeApi;
  }
  
  public final HandlerThread getHandlerThread()
  {
    return this.looper;
  }
  
  /**
   * Returns null when no agent is an instance of the class.
   */
  public final Agent getAgent(Class paramClass)
  {
    Iterator localIterator = this.agentsByName.values().iterator();
    while (localIterator.hasNext())
    {
      Agent localAgent = (Agent)localIterator.next();
      if (paramClass.isInstance(localAgent)) {
        return localAgent;
      }
    }
    return null;
  }
}
