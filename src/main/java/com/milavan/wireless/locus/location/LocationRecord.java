/*
 * Database row for one location fix, mapped to the location_record table through the column
 * annotations. It holds the time, coordinates, the measured values, error details and extra
 * strings. LocationStore inserts, loads and deletes these records and checks lat and lon with
 * isLocationOK. It also passes COL_TIME when clearing records by amount.
 */
package com.milavan.wireless.locus.location;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 位置信息
 */
@Table(a = "location_record")
public class LocationRecord {
	/**
	 * Shared with LocationStore, which passes COL_TIME in deleteLocationRecordByAmount; changing
	 * either value changes the column it refers to.
	 */
	public static final String COL_ID = "_id";
	public static final String COL_TIME = "time";

	/**
	 * Boxed so a record not yet stored can hold null.
	 */
	@Column(a = COL_ID)
	@PrimaryKey(a = AssignType.AUTO_INCREMENT)
	private Long id;
	
	@Column(a = "suc")
	private Boolean suc;    //定位返回类型
	// 没用的字段，复用用于第几次定位
	private int li;

	@Column(a = "cs")
	private int cs;

	@Column(a = COL_TIME)
	private Date t;        //定位时间
	/**
	 * lat and lon are boxed and may be null; LocationStore.isLocationOK rejects null and any value
	 * beyond ±90 or ±180.
	 */
	@Column(a = "lat")
	private Double lat;    //纬度
	@Column(a = "lon")
	private Double lon;    //经度
	/**
	 * Primitive, so an unset value reads as 0 rather than null.
	 */
	@Column(a = "ac")
	private double ac;     //精度
	@Column(a = "be")
	private double be;        //仰角
	@Column(a = "sp")
	private double sp;        //速度
	@Column(a = "ec")
	private Integer ec;    //错误码
	/**
	 * LocationStore.insertLocationRecord sets this to null when the fix fails isLocationOK or is
	 * not successful.
	 */
	@Column(a = "er")
	private String er;    //错误描述
	@Column(a = "eis")
	private String eis;    //错误内部步骤
	@Column(a = "ep")
	private String ep;    //Gps位置

	@Column(a = "ext")
	private String ext;

	@Column(a = "sa")
	private Integer sa;

	public String getEp() {
		return ep;
	}

	public void setEp(String ep) {
		this.ep = ep;
	}


	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}



	public Boolean getSuc() {
		return suc;
	}
	public Boolean isSuc() {
		return suc;
	}

	public void setSuc(Boolean suc) {
		this.suc = suc;
	}

	public int getCs() {
		return cs;
	}

	public void setCs(int cs) {
		this.cs = cs;
	}

	public Date getT() {
		return t;
	}

	public void setT(Date t) {
		this.t = t;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLon() {
		return lon;
	}

	public void setLon(Double lon) {
		this.lon = lon;
	}

	public double getAc() {
		return ac;
	}

	public void setAc(double ac) {
		this.ac = ac;
	}

	public double getBe() {
		return be;
	}

	public void setBe(double be) {
		this.be = be;
	}

	public double getSp() {
		return sp;
	}

	public void setSp(double sp) {
		this.sp = sp;
	}

	public Integer getEc() {
		return ec;
	}

	public void setEc(Integer ec) {
		this.ec = ec;
	}

	public String getEr() {
		return er;
	}

	public void setEr(String er) {
		this.er = er;
	}

	public String getEis() {
		return eis;
	}

	public void setEis(String eis) {
		this.eis = eis;
	}

	public LocationRecord() {
	}


	public void setLi(int li) {
		this.li = li;
	}

	public int getLi() {
		return li;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getExt() {
		return ext;
	}

	public void setSa(Integer sa) {
		this.sa = sa;
	}

	public Integer getSa() {
		return sa;
	}

	private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	public String toString() {
		// Dates print in the shared yyyy-MM-dd HH:mm:ss format, and a null time prints as null.
		return "LocationRecord{" +
				"id=" + id +
				", suc=" + suc +
				", cs=" + cs +
				", t=" + (t == null ? null : format.format(t)) +
				", lat=" + lat +
				", lon=" + lon +
				", ac=" + ac +
				", li=" + li +
				", be=" + be +
				", sp=" + sp +
				", ec=" + ec +
				", er='" + er + '\'' +
				", eis=" + eis +
				", ep='" + ep + '\'' +
				", ext='" + ext + '\'' +
				", sa='" + sa + '\'' +
				'}';
	}

}
