package com.dream.daanjun.mclassroom.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

/**
 * One page of catalog entries. hasNextPage is false until it is set, so a bean that was never
 * filled reads as the last page.
 */
public class ClassCatalogBean extends EncryptedBean {
    private List<Catalog> catalog;
    private boolean hasNextPage;
    public List<Catalog> getCatalog() {
        return catalog;
    }
    /**
     * The flag is read through getHasNextPage, not isHasNextPage as in QueryLabelBean.
     */
    public boolean getHasNextPage() {
        return hasNextPage;
    }public void setCatalog(List<Catalog> catalog) {
        this.catalog = catalog;
    }
    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    /**
     * Catalog is a non-static inner class. Each Catalog needs an enclosing ClassCatalogBean to be
     * created and keeps a reference to it.
     */
    public class Catalog {

        private String name;
        private String sign;
        private String createTime;
        private String videoId;
        private int subscriptionStatus;
        private boolean free;

        public String getCreateTime() {
            return createTime;
        }

        public boolean getFree() {
            return free;
        }

        public String getName() {
            return name;
        }

        public String getSign() {
            return sign;
        }

        public int getSubscriptionStatus() {
            return subscriptionStatus;
        }
        public String getVideoId() {
            return videoId;
        }



        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }


        public void setFree(boolean free) {
            this.free = free;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setSubscriptionStatus(int subscriptionStatus) {
            this.subscriptionStatus = subscriptionStatus;
        }
        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

    }
}
