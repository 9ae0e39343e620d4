/*
 * Callback with a single notification that a document download has finished.
 */
package com.ralmelor.bc.utils;

public interface IDocumentFeedback {

	void onDocumentDownloaded();

}
