package com.velroto.reverselookup.entity;

/**
 * Identity is the number alone: two entries with the same number and different types are equal.
 * The number must be set before hashing or comparing, or these methods throw a
 * NullPointerException.
 */
public class Calllog {
	
	private String number;
	private int type;
	/**
	 * @return the number
	 */
	public String getNumber() {
		return number;
	}

	/**
	 * @param number the number to set
	 */
	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}


	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + number.hashCode();
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Calllog other = (Calllog) obj;
		if (!number.equals(other.getNumber()))
			return false;
		return true;
	}
	
	
	
}
