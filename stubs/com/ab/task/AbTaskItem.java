// Stand-in for andbase's AbTaskItem (com.ab.task): one job for AbTaskQueue, its work given by a listener.
package com.ab.task;

public class AbTaskItem {

    public AbTaskListener listener;
}
