/*
 * Works out a verdict for one APK entry by filling fields of the given VirusAppEntity. It hashes
 * the file and first looks the hash up in the scanned table; a hit copies the stored flag and md5.
 * A miss runs the native analysis and sets the flag from the signature check. It may then raise
 * the flag to 5 or 4, or record the md5 used for the cloud lookup. execute is the task body, and
 * runAndGet drives it on the calling thread through the future task. analyse and applyNativeResult
 * repeat the same steps.
 */
package com.soldabex.safe.sdk.internal;

import android.util.SparseArray;

import com.soldabex.safe.natives.ApkVirusAnalysis;
import com.soldabex.safe.natives.ApkVirusNativeResult;

final class ApkAnalysisTask extends Task {
	static {
		// Runs when the class initializes, so the native "ava" library is loaded before any
		// ApkVirusAnalysis call made from this class.
		NativeLibLoader.loadLibrary(SdkEnvironment.getContext(), "ava");
	}

	private final VirusAppEntity target;
	/**
	 * Only the first constructor sets this; the second leaves it false.
	 */
	boolean cancelled;

	ApkAnalysisTask(boolean cancelled, final VirusAppEntity entity) {
		this.cancelled = cancelled;
		target = entity;
	}

	ApkAnalysisTask(final VirusAppEntity entity) {
		target = entity;
	}

	// runs the task synchronously on the calling thread
	final VirusAppEntity runAndGet() {
		// The future task calls execute on this thread, so the returned target already holds every
		// field execute wrote.
		getFutureTask().run();
		return target;
	}

	@Override
	public final Object execute() {
		target.fastMd5 = ApkVirusAnalysis.getFileMd5(target.apkPath, true);

		// The scan cache is keyed by fastMd5, so an unchanged file skips the native analysis
		// entirely.
		VirusAppEntity entry = AvScannedTable.getInstance().findFirst(new String[]{target.fastMd5});
		if (entry != null) {
			target.flag = entry.flag;
			target.md5 = entry.md5;
		} else {
			final SparseArray<String> outResult = new SparseArray<String>();
			final int scanResult = ApkVirusAnalysis
					.analyseApkFile(outResult, SdkEnvironment.getContext(), target.apkPath, 0);
			// The serial number read from the native output is the input to the signature check,
			// whose result becomes the starting flag.
			target.serialNum = ApkVirusNativeResult.getSerialNumber(outResult);
			target.flag = SignatureChecker.checkSignature(target.apkPath, target.serialNum);
			// For entries whose isApkFile is false, flag 2 ends the method at once and skips the
			// blacklist step. Otherwise flag 5 is set only when the key matches "01", the result
			// is not whitelisted, and the package is a non-system app with a sensitive permission.
			if (!target.isApkFile) {
				if (target.flag == 2)
					return target;
				if (ModuleFacade.getKeyProvider().matchesPrimaryKey("01")
						&& !ApkVirusNativeResult.inWhiteList(scanResult)
						&& !PackageUtils.isSystemApp(SdkEnvironment.getContext(), target.pkgName)
						&& PackageUtils.hasSensitivePermission(SdkEnvironment.getContext(), target.pkgName))
					target.flag = 5;
			}
			// The blacklist check runs last, so it overrides any earlier flag. For example, an
			// entry that has just been set to 5 and is also blacklisted ends with flag 4 and a
			// virus description. An entry that is not blacklisted keeps its flag and gets the md5
			// used for the cloud query.
			if (ApkVirusNativeResult.inBlackList(scanResult)) {
				target.flag = 4;
				target.detail = ApkVirusNativeResult.getVirusDesc(outResult);
			} else
				target.md5 = ApkVirusNativeResult.getCloudScanMd5(outResult);
		}
		return target;
	}

	private VirusAppEntity analyse() {
		target.fastMd5 = ApkVirusAnalysis.getFileMd5(target.apkPath, true);

		VirusAppEntity entry = AvScannedTable.getInstance().findFirst(new String[]{target.fastMd5});
		if (entry != null) {
			target.flag = entry.flag;
			target.md5 = entry.md5;
		} else {
			final SparseArray<String> outResult = new SparseArray<String>();
			final int scanResult = ApkVirusAnalysis
					.analyseApkFile(outResult, SdkEnvironment.getContext(), target.apkPath, 0);
			target.serialNum = ApkVirusNativeResult.getSerialNumber(outResult);
			target.flag = SignatureChecker.checkSignature(target.apkPath, target.serialNum);
			// Breaking out of this labeled block has the same effect as the early return in
			// execute: the flag-2 entry is returned without the blacklist step.
			analysis: {
				if (!target.isApkFile) {
					if (target.flag == 2)
						break analysis;
					if (ModuleFacade.getKeyProvider().matchesPrimaryKey("01")
							&& !ApkVirusNativeResult.inWhiteList(scanResult)
							&& !PackageUtils.isSystemApp(SdkEnvironment.getContext(), target.pkgName)
							&& PackageUtils.hasSensitivePermission(SdkEnvironment.getContext(), target.pkgName))
						target.flag = 5;
				}
				if (ApkVirusNativeResult.inBlackList(scanResult)) {
					target.flag = 4;
					target.detail = ApkVirusNativeResult.getVirusDesc(outResult);
				} else
					target.md5 = ApkVirusNativeResult.getCloudScanMd5(outResult);
			}
		}
		return target;
	}

	/**
	 * Applies the same post-analysis rules as execute, but to any entity, using a scan code and
	 * native output that the caller supplies.
	 */
	private static void applyNativeResult(int scanResult, SparseArray<String> outResult, VirusAppEntity entity) {
		entity.serialNum = ApkVirusNativeResult.getSerialNumber(outResult);
		entity.flag = SignatureChecker.checkSignature(entity.apkPath, entity.serialNum);
		if (!entity.isApkFile) {
			if (entity.flag == 2)
				return;
			if (ModuleFacade.getKeyProvider().matchesPrimaryKey("01")
					&& !ApkVirusNativeResult.inWhiteList(scanResult)
					&& !PackageUtils.isSystemApp(SdkEnvironment.getContext(), entity.pkgName)
					&& PackageUtils.hasSensitivePermission(SdkEnvironment.getContext(), entity.pkgName))
				entity.flag = 5;
		}
		if (ApkVirusNativeResult.inBlackList(scanResult)) {
			entity.flag = 4;
			entity.detail = ApkVirusNativeResult.getVirusDesc(outResult);
		} else
			entity.md5 = ApkVirusNativeResult.getCloudScanMd5(outResult);
	}

}
