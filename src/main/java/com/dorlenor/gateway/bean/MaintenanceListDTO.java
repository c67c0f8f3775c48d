/*
 * Holds one row of a maintenance list, either a member car or a maintenance record. The two
 * constructors fill disjoint fields, so a car row has zero numbers and a record row has a null
 * car. No setter exists for the car.
 */
package com.dorlenor.gateway.bean;

import java.io.Serializable;

/**
 * Maintenance 列表 内存 结构体
 */
public class MaintenanceListDTO implements Serializable {
	private MemberCarDTO memberCarDTO;
	private String servname;
	private int resourceType;
	private int maintainType;
	private long maintainAt;
	private int resourceId;
	private int kilometrage;
	private int servid;

	/**
	 * Only the car is set, and every numeric field stays 0.
	 */
	public MaintenanceListDTO(MemberCarDTO memberCarDTO) {
		this.memberCarDTO = memberCarDTO;
	}

	/**
	 * Parameter order differs from field order: resourceId comes after maintainType, and
	 * maintainAt is a long sitting between ints. A swapped int argument therefore compiles
	 * silently.
	 */
	public MaintenanceListDTO(int resourceType, int maintainType, int resourceId, long maintainAt, int kilometrage,
							  int servid) {
		this.resourceType = resourceType;
		this.maintainType = maintainType;
		this.resourceId = resourceId;
		this.maintainAt = maintainAt;
		this.kilometrage = kilometrage;
		this.servid = servid;
	}

	public String getServname() {
		return servname;
	}

	public int getResourceType() {
		return resourceType;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	public int getMaintainType() {
		return maintainType;
	}

	public void setMaintainType(int maintainType) {
		this.maintainType = maintainType;
	}

	public long getMaintainAt() {
		return maintainAt;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public void setMaintainAt(long maintainAt) {
		this.maintainAt = maintainAt;
	}

	public int getKilometrage() {
		return kilometrage;
	}

	public void setKilometrage(int kilometrage) {
		this.kilometrage = kilometrage;
	}

	public int getServid() {
		return servid;
	}

	public void setServid(int servid) {
		this.servid = servid;
	}

	public MemberCarDTO getMemberCarDTO() {
		return memberCarDTO;
	}
}
