/*
 * Lets separate parts of the app exchange events through RxJava subjects kept in one static map by
 * string key. The first call for a key decides its subject type: replaying with size one for
 * getData and post, plain publish for getPublishData and postPublish. That subject stays until
 * unSubscibe removes the key. Class keys go through Class.toString, so the Class and String
 * overloads share one subject.
 */
package com.talrera.lib.utils;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;

public class RxBus {

    private static HashMap<String, Subject> mapEvent = new HashMap<>();


    public synchronized static Subject getPublishData(String dataType) {

        if (mapEvent.get(dataType) == null) {
            mapEvent.put(dataType, PublishSubject.create());
        }

        return mapEvent.get(dataType);
    }

    public synchronized static Subject getPublishData(Class dataType) {
        return getPublishData(dataType.toString());
    }

    public synchronized static Subject getData(String dataType) {

        if (mapEvent.get(dataType) == null) {
            // With size one, a late subscriber gets only the latest value: after post("k", 1) and
            // post("k", 2), a new subscriber first receives 2.
            mapEvent.put(dataType, ReplaySubject.createWithSize(1));
        }
        return mapEvent.get(dataType);
    }

    public synchronized static Subject getData(Class dataType) {

        return getData(dataType.toString());
    }

    // Posts under the key of the object's class, matching getData(Class)
    public synchronized static void post(Object obj) {
        post(obj.getClass().toString(), obj);
    }

    public synchronized static void post(String dataType, Object obj) {
        // If getPublishData already created a PublishSubject for this key, post sends through it
        // and nothing is replayed.
        if (mapEvent.get(dataType) == null) {
            mapEvent.put(dataType, ReplaySubject.createWithSize(1));
        }
        mapEvent.get(dataType).onNext(obj);
    }
    public synchronized static void postPublish(String dataType, Object obj) {
        if (mapEvent.get(dataType) == null) {
            mapEvent.put(dataType, PublishSubject.create());
        }
        mapEvent.get(dataType).onNext(obj);
    }

    public synchronized static void unSubscibe(String dataType, Disposable disposable) {

        // Later calls for this key create a new subject, so values posted before removal are no
        // longer replayed.
        mapEvent.remove(dataType);
        disposable.dispose();
    }

    public synchronized static void unSubscibe(Class dataType, Disposable disposable) {
        unSubscibe(dataType.toString(), disposable);
    }

}
