// Stand-in for andbase's AbTaskListener (com.ab.task): get() runs on the queue's worker thread, then update() on the main thread.
package com.ab.task;

public class AbTaskListener {

    public void get() {
    }

    public void update() {
    }
}
