package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.callrecord.model.CallRecordEntity;

import java.util.List;

/**
 * 本地通话录音数据模型仓库.
 *
 */
public interface CallRecordRepository {
	/**
	 * 返回通话记录列表.
	 *
	 * @return List
	 */
	List<CallRecordEntity> getRecords();

	/**
	 * 添加通话记录.
	 *
	 * @param record CallRecord
	 */
	void addRecord(CallRecordEntity record);

	/**
	 * 添加号码.
	 *
	 * @param numberInfo NumberInfo
	 */
	void addNumber(NumberInfo numberInfo);

	/**
	 * 设置通话数据列表.
	 *
	 * @param list List
	 */
	void setRecords(List<CallRecordEntity> list);

	/**
	 * 删除全部通话记录.
	 */
	void clearRecords();

	/**
	 * 重新加载通话数据.
	 */
	void reload();

	/**
	 * 获取选择的全部号码.
	 *
	 * @return List
	 */
	List<NumberInfo> getSelectedItems();
}
