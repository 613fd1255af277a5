// Stand-in for the maker's message security library (com.netflix.msl.client.b): the URL connection MSL sends over.
package com.netflix.msl.client.b;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public interface valueOf {
    Map<String, List<String>> valueOf();

    InputStream AuthFailureError();

    OutputStream JSONException() throws IOException;

    void NetworkError();
}
