/*
 * Stand-in for the UG service interface (com.ss.android.ug.bus.service.IUgService): the token and
 * the tags the push library asks for.
 */
package com.ss.android.ug.bus.service;

import java.util.List;

public interface IUgService {
    String fetchToken();

    void fetchTags(Callback callback);

    interface Callback {
        void onSucc(List<UgData.Tag> tags);

        void onError();
    }
}
