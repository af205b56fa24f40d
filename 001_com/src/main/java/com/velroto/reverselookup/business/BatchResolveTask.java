package com.velroto.reverselookup.business;

import android.content.Context;

import com.velroto.reverselookup.entity.Calllog;
import com.velroto.reverselookup.entity.Incoming;
import com.velroto.reverselookup.entity.ListEntity;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Looks up one batch (at most 30) of call-log numbers; null when the service gave no answer.
 */
public class BatchResolveTask implements Callable<List<Incoming>> {
    private final List<Calllog> calllogs;
    private final Context context;

    public BatchResolveTask(List<Calllog> calllogs, Context context) {
        this.calllogs = calllogs;
        this.context = context;
    }

    @Override
    public List<Incoming> call() {
        ListEntity entity = ResolveService.resolveBatch(calllogs, context);
        return entity == null ? null : entity.getList();
    }
}
