// Stand-in for the Baidu map SDK's SearchResult (com.baidu.mapapi.search.core), written from the SDK classes in src/main/java that use it.
package com.baidu.mapapi.search.core;

/** Base of search answers: how the search went. */
public class SearchResult {
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        /** No answer from the search host. */
        NETWORK_ERROR,
        /** The host answered with an error code or with text that is not a search answer. */
        SERVER_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
