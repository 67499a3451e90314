/*
 * Holds the identifiers for a pair of item revisions: old and new item ids, object ids and
 * revisions, the creator and consumer organization, and a PLM id and revision. The fields start
 * null, and each is read and written only through its own accessors, with no field derived from
 * another.
 */
package com.gardalor.ENOVSDMWebClient.adapter.nciservices;

/**
 * Accessors with no modifier are visible only inside this package, so code elsewhere can set some
 * fields, such as creatorOrgObjid, but cannot read them back.
 */
public class CESItemRevisionInfo{

	private String old_itemid;
	private String new_itemid;
	private String old_itemObjid;
	private String new_itemObjid;
	private String old_item_revision;
	private String new_item_revision;
	private String creatorOrg;
	private String creatorOrgObjid;
	private String consumerOrgObjid;
	private String itemToPLMObjid;
	private String PLMID;
	private String PLMRevision;
	/**
	 * This is a separate field from itemToPLMObjid despite the similar name; each has its own pair
	 * of accessors.
	 */
	private String itemTOConOrgObjid;
   	
	String getCreatorOrg() {
		return creatorOrg;
	}
	

	/**
	 * The value is stored in creatorOrg, which is kept apart from creatorOrgObjid.
	 */
	void setCreatorOrg(String creatorOrgID) {
		this.creatorOrg = creatorOrgID;
	}
	String getCreatorOrgObjid() {
		return creatorOrgObjid;
	}
	

	public void setCreatorOrgObjid(String creatorOrgObjid) {
		this.creatorOrgObjid = creatorOrgObjid;
	}
	String getItemToPLMObjid() {
		return itemToPLMObjid;
	}
	

	public void setItemToPLMObjid(String itemToPLMObjid) {
		this.itemToPLMObjid = itemToPLMObjid;
	}
	String getNew_item_revision() {
		
		return new_item_revision;
	}
	

	public void setNew_item_revision(String new_item_revision) {
		
		this.new_item_revision = new_item_revision;
	}
	String getNew_itemid() {
		
		return new_itemid;
	}
	

	public void setNew_itemid(String new_itemid) {
		
		this.new_itemid = new_itemid;
	}
	String getNew_itemObjid() {
		return new_itemObjid;
	}
	

	/**
	 * Unlike the other old and new item setters, this one is package-private.
	 */
	void setNew_itemObjid(String new_itemObjid) {
		this.new_itemObjid = new_itemObjid;
	}
	String getOld_item_revision() {
		return old_item_revision;
	}
	

	public void setOld_item_revision(String old_item_revision) {
		this.old_item_revision = old_item_revision;
	}
	String getOld_itemid() {
		return old_itemid;
	}
	

	public void setOld_itemid(String old_itemid) {
		this.old_itemid = old_itemid;
	}
	String getOld_itemObjid() {
		return old_itemObjid;
	}
	

	public void setOld_itemObjid(String old_itemObjid) {
		this.old_itemObjid = old_itemObjid;
	}
	/**
	 * @return Returns the pLMID.
	 */
	String getPLMID() {
		return PLMID;
	}
	/**
	 * @param Id The pLMID to set.
	 */
	void setPLMID(String Id) {
		// The parameter name differs from the field, so the plain assignment needs no this prefix.
		PLMID = Id;
	}
	/**
	 * @return Returns the pLMRevision.
	 */
	String getPLMRevision() {
		return PLMRevision;
	}
	/**
	 * @param Revision The Revision to set.
	 */
	void setPLMRevision(String Revision) {
		PLMRevision = Revision;
	}

	public String getItemTOConOrgObjid() {
		return itemTOConOrgObjid;
	}

	public void setItemTOConOrgObjid(String itemTOConOrgObjid) {
		this.itemTOConOrgObjid = itemTOConOrgObjid;
	}

	public String getConsumerOrgObjid() {
		return consumerOrgObjid;
	}

	public void setConsumerOrgObjid(String consumerOrgObjid) {
		this.consumerOrgObjid = consumerOrgObjid;
	}
	
	
}
