/*
 * Keys for HttpFactory.factory; each constant selects one cached client.
 */
package com.jaldelia.jaldelia.net;

public enum HttpType {
    UPLOADTYPE, SIGNTYPE, TOKENSIGNTYPE, TOKEN, TOKENPOST;
}
