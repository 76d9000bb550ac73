/*
 * Three setup hooks; MainActivity calls them in declared order from onCreate.
 */
package com.zalvalin.butterflyphotoframe;

public interface AppInterface {

	void init();

	void bindView();

	void addListner();
}
