/*
 * Holds one private group ID and offers no accessors or behavior.
 */
package com.dornenex.dao.offline;

public class RecordDesc {

    private long groupID;
}
