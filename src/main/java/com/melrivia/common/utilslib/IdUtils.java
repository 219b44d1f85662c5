/*
 * Builds local IDs by joining an order ID and a connector ID with an underscore, so 42 and 3 give
 * 42_3.
 */
package com.melrivia.common.utilslib;

public class IdUtils {

    /**
     * 生成 orderId_connectorId 形式的本地ID
     */
    public static String generateLocalId( long orderId, long connectorId ) {
        StringBuffer id = new StringBuffer();
        id.append( orderId )
                .append( "_" )
                .append( connectorId );

        return id.toString();
    }

}
