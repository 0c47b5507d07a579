/*
 * Serializable value bean holding a list of picture entries, each pairing a picture URL with a
 * click URL; besides getters and setters, toString renders the list through each entry's own
 * toString.
 */
package com.dortefen.peilian.peilianuser.domain;

import java.io.Serializable;
import java.util.List;

public class AutoPicBean implements Serializable {
    /**
     * Public as well as exposed through accessors, so direct field writes and setHomepic replace
     * the same list reference; the setter stores the list it is given, not a copy.
     */
    public List<HomePic> homepic;

    public List<HomePic> getHomepic() {
        return homepic;
    }

    public void setHomepic(List<HomePic> homepic) {
        this.homepic = homepic;
    }

    @Override
    public String toString() {
        return "AutoPicBean{" +
                "homepic=" + homepic +
                '}';
    }

    public static class HomePic{

        @Override
        public String toString() {
            return "HomePic{" +
                    "pciurl='" + picurl + '\'' +
                    ", clickurl='" + clickurl + '\'' +
                    '}';
        }

        private String picurl;
        private String clickurl;

        public String getClickurl() {
            return clickurl;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setClickurl(String clickurl) {
            this.clickurl = clickurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }
    }
}
