/*
 * Defines two media payload types on ACMediaObject, a contact card and a card share with money,
 * route and invite code. Each overrides getConstructor to return its own static tag and toString
 * to list its fields.
 */
package org.lanvizo.mpnet;

import com.teldetix.aclib.pro.ACMediaObject;

public class MPMediaObject {

    public static class Contact extends ACMediaObject{

        /**
         * Static and not final, so all Contact instances share this tag and getConstructor returns
         * its current value; OpenCardShare follows the same pattern.
         */
        public static int constructor = 0x10001002;

        @Override
        public int getConstructor() {
            return constructor;
        }

        public long uid;
        public String nickname;
        public String phoneNumber;
        public String langcode;
        public String smallAvatarUrl;
        public byte gender;

        @Override
        public String toString() {
            return "Contact{" +
                    "uid=" + uid +
                    ", nickname=" + nickname +
                    ", phoneNumber=" + phoneNumber +
                    ", langcode=" + langcode +
                    ", smallAvatarUrl=" + smallAvatarUrl +
                    ", gender=" + gender +
                    '}';
        }
    }

    public static class OpenCardShare extends ACMediaObject{
        public static int constructor = 0x10001081;

        @Override
        public int getConstructor() {
            return constructor;
        }

        public String money;
        public String toRoute;
        public String inviteCode;

        @Override
        public String toString() {
            return "OpenCardShare{" +
                    "money='" + money + '\'' +
                    ", toRoute='" + toRoute + '\'' +
                    ", inviteCode='" + inviteCode + '\'' +
                    '}';
        }
    }



}
