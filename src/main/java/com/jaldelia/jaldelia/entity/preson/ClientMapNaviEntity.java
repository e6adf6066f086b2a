/*
 * Holds no data; it only encloses an empty nested MapNavi class.
 */
package com.jaldelia.jaldelia.entity.preson;

public class ClientMapNaviEntity {

    public static class MapNavi {
    }
}
