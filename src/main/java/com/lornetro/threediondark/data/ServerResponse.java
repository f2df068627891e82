/*
 * Holds the items parsed from a server reply, starting as an empty list rather than null until a
 * list is set.
 */
package com.lornetro.threediondark.data;

import java.util.ArrayList;
import java.util.List;

public class ServerResponse {
    private List<ServerResponseItem> response = new ArrayList<>();

    public List<ServerResponseItem> getResponse() {
        return response;
    }

    public void setResponse(List<ServerResponseItem> response) {
        this.response = response;
    }
}
