/*
 * Holds one bank card as four strings, with plain getters and setters and no checks.
 */
package com.obneno.xinjue.bean;

/**
 * A bank card of the user, for withdrawals.
 */
public class MyBankCardBean {
	private String cardId;
	private String cardName;// 开户银行
	/**
	 * The full card number as given; nothing here masks or validates it.
	 */
	private String cardNo;// 卡号
	private String cardType;// 卡类型

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
}
