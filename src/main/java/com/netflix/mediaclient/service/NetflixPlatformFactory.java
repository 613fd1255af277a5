/*
 * Assembles the platform's service agents and returns them wrapped in a NetflixPlatformImpl with
 * no agents to init on error. Each agent receives the names of the agents it depends on: network
 * has none, configuration depends on network, MSL on config, user and logging on MSL, the
 * reflectively built agent on both MSL and user, and profile lock on user. One ConfigurationHolder
 * is shared by the configuration and MSL agents. The method is synchronized, and any throwable,
 * checked or not, leaves it through sneakyThrow() without a throws clause.
 */
package com.netflix.mediaclient.service;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.netflix.mediaclient.service.user.UserAgentImpl;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.util.ArrayList;

final class NetflixPlatformFactory
{
  /**
   * These strings are dependency names; AgentGraph resolves such names against getAgentName() by
   * exact match.
   */
  private static final String[] CONFIG_DEPENDENCY = { "config" };
  private static final String[] MSL_DEPENDENCY = { "msl" };
  private static final String[] MSL_REQUEST_DEPENDENCY = { "msl" };
  private static final String[] MSL_USER_DEPENDENCIES = { "msl", "user" };
  private static final String[] NETWORK_DEPENDENCY = { "network" };
  private static final String[] NO_DEPENDENCIES = new String[0];
  private static final String[] USER_DEPENDENCY = { "user" };
  
  private NetflixPlatformFactory() {}
  
  static synchronized NetflixPlatformImpl values(PlatformClientContext paramPlatformClientContext)
  {
    try
    {
      if (paramPlatformClientContext == null) {
        throw new IllegalArgumentException("Application context can not be null!");
      }
      ArrayList localArrayList = new ArrayList();
      Context localContext = paramPlatformClientContext.getApplicationContext();
      com.netflix.mediaclient.service.c.LogConfig logConfig = com.netflix.mediaclient.service.c.LogConfigFactory.create(localContext);
      com.netflix.mediaclient.net.NetworkError localNetworkError = new com.netflix.mediaclient.net.NetworkError(localContext);
      localArrayList.add(new com.netflix.mediaclient.service.d.NetworkAgentImpl(paramPlatformClientContext, NO_DEPENDENCIES, localNetworkError));
      com.netflix.mediaclient.service.configuration.e.ConfigurationHolder configuration = new com.netflix.mediaclient.service.configuration.e.ConfigurationHolder();
      localArrayList.add(new com.netflix.mediaclient.service.configuration.ConfigurationAgentImpl(paramPlatformClientContext, NETWORK_DEPENDENCY, configuration));
      localArrayList.add(new com.netflix.mediaclient.service.msl.MslAgentImpl(paramPlatformClientContext, configuration, CONFIG_DEPENDENCY));
      localArrayList.add(new UserAgentImpl(paramPlatformClientContext, MSL_DEPENDENCY));
      localArrayList.add(new com.netflix.mediaclient.service.c.LoggingAgent(paramPlatformClientContext, logConfig, MSL_REQUEST_DEPENDENCY));
      String[] arrayOfString = MSL_USER_DEPENDENCIES;
      Object localObject;
      // This agent's class is resolved at runtime and constructed reflectively.
      try
      {
        long l = ExpandableListView.getPackedPositionForGroup(0);
        int i = 238 - (l < 0L ? -1 : l == 0L ? 0 : 1);
        int j = (ViewConfiguration.getEdgeSlop() >> 16) + 43;
        float f = TypedValue.complexToFloat(0);
        Class localClass = (Class)com.netflix.mediaclient.b.Request$ResourceLocationType.values(i, j, (char)(47977 - (f > 0.0F ? 1 : f == 0.0F ? 0 : -1)));
        localObject = localClass.getDeclaredConstructor(new Class[] { PlatformClientContext.class, String[].class }).newInstance(new Object[] { paramPlatformClientContext, arrayOfString });
      }
      catch (Throwable localThrowable1)
      {
        // Reflective construction wraps a constructor's exception in an InvocationTargetException,
        // so the underlying cause is rethrown when there is one.
        Throwable localThrowable2 = localThrowable1.getCause();
        if (localThrowable2 != null) {
          throw localThrowable2;
        }
        throw localThrowable1;
      }
      localArrayList.add(localObject);
      localArrayList.add(new com.netflix.mediaclient.service.user.ProfileLockAgent(paramPlatformClientContext, USER_DEPENDENCY));
      // The null third argument means no agents to init on error are passed.
      return new NetflixPlatformImpl(paramPlatformClientContext, (Agent[])localArrayList.toArray(new Agent[0]), null);
    }
    catch (Throwable localThrowable)
    {
      // sneakyThrow returns RuntimeException only on paper, so writing throw here satisfies the
      // compiler while the original throwable propagates.
      throw sneakyThrow(localThrowable);
    }
  }
  
  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable)
    throws T
  {
    // The cast to T is erased at runtime, so no ClassCastException occurs and the throwable keeps
    // its own type.
    throw (T)paramThrowable;
  }
}
