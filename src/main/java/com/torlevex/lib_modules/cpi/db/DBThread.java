/*
 * Runs database requests one at a time on a single background thread shared through getInstance.
 * Callers add DataRequest objects with enqueue. run takes them in order with dequeue, which blocks
 * on this object's monitor while the queue is empty; for each request it opens a readable or
 * writable database, calls process and closes the database. startThread must come first, because
 * it supplies the Context for the DataBaseHelper and the Handler that receives result callbacks;
 * requests enqueued earlier wait in the list until then. endThread clears the running flag and
 * wakes the waiting thread so the loop ends.
 */
package com.torlevex.lib_modules.cpi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import java.util.ArrayList;

public class DBThread extends Thread
{
    /**
     * Passed to each request's process, which posts the listener callbacks to it; startThread
     * replaces it on every start.
     */
    private Handler handler;
    private boolean isStarted;
    /**
     * Pending requests in arrival order; dequeue takes index 0 next.
     */
    private ArrayList<DataRequest> requests;
    private DataBaseHelper helper;
    private static DBThread instance = null;

    public static DBThread getInstance()
    {
        if (instance == null)
        {
            instance = new DBThread();
        }

        return instance;
    }

    private DBThread()
    {
        requests = new ArrayList<DataRequest>();
        isStarted = false;
    }

    /**
     * Returns the live queue itself, not a copy; adding to it directly does not wake a waiting
     * dequeue.
     */
    public ArrayList<DataRequest> getRequests()
    {
        return requests;
    }

    /**
     * notifyAll wakes a dequeue blocked on an empty queue, so it returns null and run leaves its
     * loop. A request already inside process finishes first, and queued requests stay in the list.
     * Returns false if the thread is not running.
     */
    public synchronized boolean endThread()
    {
        if (!isStarted())
        {
            return false;
        }

        setStarted(false);
        this.notifyAll();
        return true;
    }

    /**
     * A Thread can be started only once, so after endThread a second call here runs the loop
     * on a new Thread wrapping this one.
     */
    public synchronized boolean startThread(Context context, Handler handler)
    {
        if (isStarted())
        {
            return false;
        }
        // Builds a new helper from the given context on every start.
        helper = new DataBaseHelper(context);
        setHandler(handler);
        setStarted(true);
        if (getState() == Thread.State.NEW) start();
        else new Thread(this).start();
        return true;
    }

    /**
     * Appends the request at the tail and wakes a blocked dequeue; it never rejects a request and
     * always returns true.
     */
    public synchronized boolean enqueue(DataRequest dataRequest)
    {
        synchronized (dataRequest)
        {
            requests.add(dataRequest);
        }
        this.notifyAll();
        return true;
    }

    /**
     * Waits at most once. It returns null on interrupt, or when woken while the queue is still
     * empty, and run then just loops.
     */
    public synchronized DataRequest dequeue()
    {
        if (requests.size() == 0)
        {
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
                return null;
            }
            // woken without a request, e.g. by endThread()
            if (requests.size() == 0)
            {
                return null;
            }
        }
        synchronized (requests)
        {
            return requests.remove(0);
        }
    }

    /**
     * A null request only sends the loop back to recheck isStarted. The database is closed right
     * after process returns, while the listener callback runs later on the handler's thread, so
     * listeners must not use that database.
     */
    public void run()
    {
        DataRequest request = null;
        SQLiteDatabase db;
        while (isStarted())
        {
            request = dequeue();
            if (request == null) continue;
            if (request.isWriteAble()) db = helper.getWritableDatabase();
            else db = helper.getReadableDatabase();
            request.process(db, getHandler());
            db.close();
        }
    }

    public boolean isStarted()
    {
        return isStarted;
    }

    public void setStarted(boolean isStarted)
    {
        this.isStarted = isStarted;
    }

    public Handler getHandler()
    {
        return handler;
    }

    public void setHandler(Handler handler)
    {
        this.handler = handler;
    }
}
