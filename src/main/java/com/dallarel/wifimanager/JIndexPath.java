/*
 * Immutable section-and-row pair that TableViewDataSource derives from a list position and passes
 * to subclasses and to Delegate callbacks.
 */
package com.dallarel.wifimanager;

/**
 * The place of a row in a TableViewDataSource: its section, and its row within that section.
 */
public class JIndexPath {

    public final int section;
    public final int row;

    public JIndexPath(int section, int row) {
        this.section = section;
        this.row = row;
    }
}
