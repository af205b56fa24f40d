package com.soldabex.safe.sdk.internal;

/**
 * Always reports state 1 and type 0, whatever the scanner is doing; the scanner reference is
 * stored but never read.
 */
final class ScannerState implements StatusFlag {
	final AntivirusScanner scanner;
	ScannerState(AntivirusScanner scanner) {
		this.scanner = scanner;
	}
	@Override
	public final int getState() {
		return 1;
	}

	@Override
	public final int getType() {
		return 0;
	}
}
