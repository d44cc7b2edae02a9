/*
 * Holds a user's personal data as a mutable bean: thirteen String fields, a Long birthDate and a
 * nested NotificationData, each with a getter and setter that store and return the value as given.
 * No field is validated or formatted here.
 */
package com.accenture.avs.be.json.bean;

/**
 * The personal data of a user in the GetUserProfile JSON answer.
 */
public class UserProfileData {

	private String firstName;
	private String surname;
	private String gender;
	/**
	 * A boxed Long, so an unknown birth date stays null and callers must check before unboxing to
	 * avoid a NullPointerException; the unit of the value is not fixed by this class.
	 */
	private Long birthDate;
	private String mobileNumber;
	/**
	 * country and state each sit beside a description field; the code and its description are set
	 * independently, so nothing keeps a description in step with its code.
	 */
	private String country;
	private String countryDescription;
	private String state;
	private String stateDescription;
	private String foreignState;
	private String city;
	private String userAddress;
	/**
	 * Kept as a String, so leading zeros survive; no length or format is checked.
	 */
	private String pinCode;
	private String favouriteTeam;
	private NotificationData notificationData;

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public Long getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(Long birthDate) {
		this.birthDate = birthDate;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountryDescription() {
		return countryDescription;
	}

	public void setCountryDescription(String countryDescription) {
		this.countryDescription = countryDescription;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStateDescription() {
		return stateDescription;
	}

	public void setStateDescription(String stateDescription) {
		this.stateDescription = stateDescription;
	}

	public String getForeignState() {
		return foreignState;
	}

	public void setForeignState(String foreignState) {
		this.foreignState = foreignState;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public String getPinCode() {
		return pinCode;
	}

	public void setPinCode(String pinCode) {
		this.pinCode = pinCode;
	}

	public String getFavouriteTeam() {
		return favouriteTeam;
	}

	public void setFavouriteTeam(String favouriteTeam) {
		this.favouriteTeam = favouriteTeam;
	}

	public NotificationData getNotificationData() {
		return notificationData;
	}

	/**
	 * Stores the reference itself, so later changes to that NotificationData object show through
	 * this profile.
	 */
	public void setNotificationData(NotificationData notificationData) {
		this.notificationData = notificationData;
	}
}
