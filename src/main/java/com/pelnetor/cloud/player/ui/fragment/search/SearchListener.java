/*
 * Callback that receives a query string through onQuery.
 */
package com.pelnetor.cloud.player.ui.fragment.search;

public interface SearchListener {
    void onQuery(String str);
}
