/*
 * Turns a collect request into one CollectEntry per uid. Each entry gets the request's options, is
 * bound to the request and uid, is stored in the request's store, and is then tagged with the
 * request's tag. create() returns a new CollectRequest.
 */
package sync.collect;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import kd.CollectRequest;
import md.CollectEntry;
import wd.SyncData;
import xd.SyncAdapter;
import yd.SyncEntryUtils;
import yd.SyncStorage;

public class CollectingSyncAdapter extends SyncAdapter {

    @Override
    public Collection collectEntries(SyncData request) {
        LinkedList<CollectEntry> entries = new LinkedList();
        Iterator it = ((Set<String>) request.getUids()).iterator();
        while (it.hasNext()) {
            String uid = (String) it.next();

            CollectEntry collectEntry = new CollectEntry();
            // The request must be a CollectRequest: any other type fails here with
            // ClassCastException, but only when it has at least one uid.
            CollectRequest collectRequest = (CollectRequest) request;
            SyncEntryUtils.applyOptions(collectEntry, collectRequest.getOptions());
            SyncEntryUtils.bind(request, collectEntry, uid);
            SyncStorage.put(collectRequest.getStore(), collectEntry);

            entries.add(collectEntry);
            collectEntry.setTag(request.getTag());
        }
        return entries;
    }

    @Override
    public CollectRequest create() {
        return new CollectRequest();
    }
}
