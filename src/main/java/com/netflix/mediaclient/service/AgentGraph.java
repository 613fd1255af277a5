/*
 * Builds and checks the dependency graph of service agents. The constructor indexes agents by
 * name, keeps the agents to init on error, and builds a reverse map from each dependency name to
 * the agents that declare it; an unknown dependency fails right there. validateDependencies() and
 * validateAgentsToInitOnError() reject self, missing and circular dependencies and error agents
 * that have dependencies. getRootAgents() returns agents with no dependencies, getDependents()
 * reads the reverse map, and allAgentsReady() polls isReady(). The visiting list is scratch state
 * shared by the cycle walk and cleared after each direct dependency is checked.
 */
package com.netflix.mediaclient.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class AgentGraph
{
  /**
   * Keyed by getAgentName(); an agent with a name already present replaces the earlier one.
   */
  private Map<String, Agent> agentsByName = new HashMap();
  private List<Agent> agentsToInitOnError = new ArrayList();
  /**
   * Reverse edges: if the user agent declares {"msl"}, the entry for "msl" lists the user agent.
   */
  private Map<String, List<Agent>> dependentsByName = new HashMap();
  private List<Agent> visiting = new ArrayList();
  
  AgentGraph(Agent[] paramArrayOfAgent1, Agent[] paramArrayOfAgent2)
  {
    if (paramArrayOfAgent1 == null) {
      throw new IllegalArgumentException("validateDependencies: agents list can not be null!");
    }
    int j = paramArrayOfAgent1.length;
    int i = 0;
    while (i < j)
    {
      Agent localAgent = paramArrayOfAgent1[i];
      this.agentsByName.put(localAgent.getAgentName(), localAgent);
      i += 1;
    }
    // A null error list leaves agentsToInitOnError empty rather than null.
    if (paramArrayOfAgent2 != null)
    {
      j = paramArrayOfAgent2.length;
      i = 0;
      while (i < j)
      {
        Agent localAgent = paramArrayOfAgent2[i];
        this.agentsToInitOnError.add(localAgent);
        i += 1;
      }
    }
    // Runs only after agentsByName is complete, so an agent may depend on one that appears later
    // in the array.
    registerDependencies(paramArrayOfAgent1);
  }
  
  private void registerDependencies(Agent[] paramArrayOfAgent)
  {
    int j = paramArrayOfAgent.length;
    int i = 0;
    while (i < j)
    {
      Agent localAgent = paramArrayOfAgent[i];
      String[] arrayOfString = localAgent.getDependencies();
      if (arrayOfString != null)
      {
        int n = arrayOfString.length;
        int k = 0;
        while (k < n)
        {
          String str = arrayOfString[k];
          // This lookup matches names exactly, unlike the case-insensitive self check in validateDependencies().
          Agent localDependency = (Agent)this.agentsByName.get(str);
          if (localDependency == null) {
            throw new IllegalArgumentException("Service agent " + str + " is not found!");
          }
          // The key is the found agent's name, which equals str because the lookup above is exact.
          List<Agent> localList = (List)this.dependentsByName.get(localDependency.getAgentName());
          if (localList == null)
          {
            localList = new ArrayList();
            this.dependentsByName.put(localDependency.getAgentName(), localList);
          }
          localList.add(localAgent);
          k += 1;
        }
      }
      i += 1;
    }
  }
  
  final void validateAgentsToInitOnError()
  {
    if (this.agentsToInitOnError != null)
    {
      Iterator localIterator = this.agentsToInitOnError.iterator();
      while (localIterator.hasNext())
      {
        Agent localAgent = (Agent)localIterator.next();
        // An error agent with a non-empty dependency array is rejected; null or empty arrays pass.
        if ((localAgent.getDependencies() != null) && (localAgent.getDependencies().length > 0)) {
          throw new IllegalArgumentException("ServiceProviderImpl:init:: agentsToInitOnError can not have any dependencies!");
        }
      }
    }
  }
  
  final void validateDependencies()
  {
    Iterator localIterator = this.agentsByName.values().iterator();
    while (localIterator.hasNext())
    {
      Agent localAgent1 = (Agent)localIterator.next();
      String str1 = localAgent1.getAgentName();
      if ((localAgent1.getDependencies() != null) && (localAgent1.getDependencies().length > 0))
      {
        String[] arrayOfString = localAgent1.getDependencies();
        int j = arrayOfString.length;
        int i = 0;
        while (i < j)
        {
          String str2 = arrayOfString[i];
          // Compared ignoring case, so "User" listing "user" is rejected as depending on itself.
          if (str1.equalsIgnoreCase(str2)) {
            throw new IllegalArgumentException("Agent can not be dependent on itself!");
          }
          Agent localAgent2 = (Agent)this.agentsByName.get(str2);
          if (localAgent2 == null) {
            throw new IllegalArgumentException("Check dependency list for service agent " + localAgent1.getAgentName() + ". It declares dependency on " + str2 + " and that service agent is not in service provider map!");
          }
          // Each direct dependency starts a fresh walk with the current agent's name as the root.
          checkCircularDependencies(str1, localAgent2);
          // Cleared so agents seen while checking one direct dependency do not count as visited
          // for the next.
          this.visiting.clear();
          i += 1;
        }
      }
    }
  }
  
  // Walks the dependency chain of the given agent and fails when it leads back to the root agent or to an agent already visited.
  private void checkCircularDependencies(String paramString, Agent paramAgent)
  {
    this.visiting.add(paramAgent);
    if (paramAgent.getDependencies() == null) {
      return;
    }
    String[] arrayOfString = paramAgent.getDependencies();
    int j = arrayOfString.length;
    int i = 0;
    while (i < j)
    {
      String str = arrayOfString[i];
      if (paramString.equalsIgnoreCase(str)) {
        throw new IllegalArgumentException("Agents " + paramString + " and " + paramAgent.getAgentName() + " has direct circular dependency! Fix it!");
      }
      Agent localAgent = (Agent)this.agentsByName.get(str);
      if (localAgent == null) {
        throw new IllegalArgumentException("Check dependency list for service agent " + paramAgent.getAgentName() + ". It declares dependency on " + str + " and that service agent is not in service provider map!");
      }
      // Reaching an agent a second time within the same walk is reported as a cycle.
      if (this.visiting.contains(localAgent)) {
        throw new IllegalArgumentException("You have circular dependency between " + localAgent.getAgentName() + " and " + paramAgent.getAgentName());
      }
      checkCircularDependencies(paramString, localAgent);
      i += 1;
    }
  }
  
  public final List<Agent> getRootAgents()
  {
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = this.agentsByName.values().iterator();
    while (localIterator.hasNext())
    {
      Agent localAgent = (Agent)localIterator.next();
      // Keeps agents that are not error agents and whose dependency array is null or empty.
      if (((this.agentsToInitOnError == null) || (!this.agentsToInitOnError.contains(localAgent))) && ((localAgent.getDependencies() == null) || (localAgent.getDependencies().length <= 0))) {
        localArrayList.add(localAgent);
      }
    }
    // Also thrown when the graph holds no agents at all.
    if (localArrayList.size() <= 0) {
      throw new IllegalArgumentException("All service agents had dependencies! Check your configuration!");
    }
    return localArrayList;
  }
  
  final Agent[] getDependents(String paramString)
  {
    // A null or unknown name yields a new empty array; otherwise the array is a fresh copy of the
    // dependents list.
    if (paramString == null) {
      return new Agent[0];
    }
    List<Agent> localList = (List)this.dependentsByName.get(paramString);
    if (localList == null) {
      return new Agent[0];
    }
    return (Agent[])localList.toArray(new Agent[localList.size()]);
  }
  
  final Agent[] getAgentsToInitOnError()
  {
    if (this.agentsToInitOnError == null) {
      return new Agent[0];
    }
    return (Agent[])this.agentsToInitOnError.toArray(new Agent[this.agentsToInitOnError.size()]);
  }
  
  /**
   * True only if every agent's isReady() is true. It is also true when no agents are held.
   */
  final boolean allAgentsReady()
  {
    Iterator localIterator = this.agentsByName.values().iterator();
    while (localIterator.hasNext())
    {
      Agent localAgent = (Agent)localIterator.next();
      if (!localAgent.isReady()) {
        return false;
      }
    }
    return true;
  }
}
