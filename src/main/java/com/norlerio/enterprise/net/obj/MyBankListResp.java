/*
 * Wraps the user's bank card list; each Item carries the bank name, card type name, account
 * number, logo and the paycard id that identifies the card.
 */
package com.norlerio.enterprise.net.obj;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡
 */
public class MyBankListResp {
    /**
     * Starts as an empty list, not null, so callers can loop over it directly.
     */
    private List<Item> bank_list = new ArrayList<>();

    public List<Item> getBank_list() {
        return bank_list;
    }

    public static class Item {
        private String bank_name;
        private String bank_type_name;
        private String accountno;
        private String bank_logo;
        private String paycard_id;

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_type_name() {
            return bank_type_name;
        }

        public String getAccountno() {
            return accountno;
        }

        public String getBank_logo() {
            return bank_logo;
        }

        public String getPaycard_id() {
            return paycard_id;
        }
    }
}
