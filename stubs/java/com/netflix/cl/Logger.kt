// Stand-in for the maker's client logging library (com.netflix.cl): the logger the SDK reports to.
// It keeps the exclusive contexts (one per context class), the sessions and the logged events in
// memory; the log agent takes the events from here and posts them.
package com.netflix.cl

import com.netflix.cl.model.event.discrete.DiscreteEvent
import com.netflix.cl.model.event.session.ProfileGuid
import org.json.JSONArray
import org.json.JSONObject

object Logger {
    private var lastId = 0L
    private val contexts = LinkedHashMap<Class<*>, Any>()
    private val sessions = LinkedHashMap<Long, Any>()
    private val events = ArrayList<JSONObject>()

    @Synchronized
    fun startSession(session: Any): Long {
        val id = ++lastId
        sessions[id] = session
        return id
    }

    @Synchronized
    fun endSessions(sessionClass: Class<*>) {
        sessions.values.removeIf { sessionClass.isInstance(it) }
    }

    @Synchronized
    fun removeExclusiveContext(contextClass: Class<*>) {
        contexts.remove(contextClass)
    }

    /** A context replaces the one of its class that is already kept. */
    @Synchronized
    fun addContext(context: Any): Long {
        contexts[context.javaClass] = context
        return ++lastId
    }

    /** The event is kept with the current contexts and the profile of the latest session. */
    @Synchronized
    fun logEvent(event: Any): Long {
        val id = ++lastId
        val json = JSONObject()
        json.put("id", id)
        json.put("name", event.javaClass.simpleName)
        json.put("time", System.currentTimeMillis())
        val session = sessions.values.lastOrNull()
        if (session is ProfileGuid) {
            json.put("profileGuid", session.guid)
        }
        json.put("contexts", JSONArray(contexts.keys.map { it.simpleName }))
        if (event is DiscreteEvent) {
            json.put("data", event.data)
        }
        events.add(json)
        return id
    }

    @Synchronized
    fun contexts(): List<Any> = ArrayList(contexts.values)

    /** Hands over the events logged so far; they are no longer kept here. */
    @Synchronized
    fun takeEvents(): List<JSONObject> {
        val taken = ArrayList(events)
        events.clear()
        return taken
    }
}
