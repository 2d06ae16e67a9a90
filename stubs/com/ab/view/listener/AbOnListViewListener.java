// Stand-in for andbase's AbOnListViewListener (com.ab.view.listener): what a pull list asks for when pulled or scrolled to its end.
package com.ab.view.listener;

public interface AbOnListViewListener {

    void onRefresh();

    void onLoadMore();
}
