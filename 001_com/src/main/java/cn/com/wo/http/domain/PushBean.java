/*
 * Push message kept as a row of the ORMLite table PushBean, where each annotated field maps to the
 * column named in its annotation, here the same as the field name. Values go in through the
 * setters and come out through the getters. The object is Serializable, so a whole message can
 * also be handed on as one piece. The id key has no getter or setter, so only ORMLite writes it.
 */
package cn.com.wo.http.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 推送消息的bean
 */
@DatabaseTable(tableName = "PushBean")
public class PushBean implements Serializable {
	
	/**
	 * ORMLite assigns this key when the row is created and stores it back into the field. ORMLite
	 * also builds rows through the implicit no-argument constructor, so any added constructor
	 * needs an explicit no-argument one beside it.
	 */
	@DatabaseField(generatedId = true)
	private int id;//主键

	// apk名称
	@DatabaseField(columnName = "m_apk")
	private String m_apk;
	
	// 消息生效日期
	@DatabaseField(columnName = "m_bgnDtTm")
	private String m_bgnDtTm;
	
	// 消息内容
	@DatabaseField(columnName = "m_con")
	private String m_con;
	
	//推送链接
	@DatabaseField(columnName = "m_lnk")
	private String m_lnk;
	
	// 更多信息
	@DatabaseField(columnName = "m_mreInf")
	private String m_mreInf;
	
	// 信息类型
	@DatabaseField(columnName = "m_msgTyp")
	private String m_msgTyp;

	// 推送图片ID
	@DatabaseField(columnName = "m_picID")
	private int m_picID;
	
	// 图片url
	@DatabaseField(columnName = "m_picPath")
	private String m_picPath;

	// 推送ID
	@DatabaseField(columnName = "m_pshID")
	private int m_pshID;
	
	// 推送区域
	@DatabaseField(columnName = "m_pshRgn")
	private String m_pshRgn;

	// 标题
	@DatabaseField(columnName = "m_ttl")
	private String m_ttl;

	
	
	public String getM_apk() {
		return m_apk;
	}

	public String getM_bgnDtTm() {
		return m_bgnDtTm;
	}

	public String getM_con() {
		return m_con;
	}

	public String getM_lnk() {
		return m_lnk;
	}

	public String getM_mreInf() {
		return m_mreInf;
	}

	public String getM_msgTyp() {
		return m_msgTyp;
	}

	/**
	 * m_picID and m_pshID are ints, so an unset value reads as 0, while the unset string columns
	 * read as null.
	 */
	public int getM_picID() {
		return m_picID;
	}

	public String getM_picPath() {
		return m_picPath;
	}

	public int getM_pshID() {
		return m_pshID;
	}

	public String getM_pshRgn() {
		return m_pshRgn;
	}

	public String getM_ttl() {
		return m_ttl;
	}

	public void setM_apk(String m_apk) {
		this.m_apk = m_apk;
	}

	public void setM_bgnDtTm(String m_bgnDtTm) {
		this.m_bgnDtTm = m_bgnDtTm;
	}

	public void setM_con(String m_con) {
		this.m_con = m_con;
	}

	public void setM_lnk(String m_lnk) {
		this.m_lnk = m_lnk;
	}

	public void setM_mreInf(String m_mreInf) {
		this.m_mreInf = m_mreInf;
	}

	public void setM_msgTyp(String m_msgTyp) {
		this.m_msgTyp = m_msgTyp;
	}

	public void setM_picID(int m_picID) {
		this.m_picID = m_picID;
	}

	public void setM_picPath(String m_picPath) {
		this.m_picPath = m_picPath;
	}

	public void setM_pshID(int m_pshID) {
		this.m_pshID = m_pshID;
	}

	
		
	public void setM_pshRgn(String m_pshRgn) {
		this.m_pshRgn = m_pshRgn;
	}

	public void setM_ttl(String m_ttl) {
		this.m_ttl = m_ttl;
	}

}
