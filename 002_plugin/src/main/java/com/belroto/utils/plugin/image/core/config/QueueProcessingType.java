package com.belroto.utils.plugin.image.core.config;

/**
 * Order in which queued image loads run.
 */
public enum QueueProcessingType {
	FIFO, LIFO
}
