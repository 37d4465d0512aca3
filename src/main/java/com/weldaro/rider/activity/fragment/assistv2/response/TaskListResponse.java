/*
 * Typed model of the key-task list response, nested like the other responses here. The
 * TraceResponse subclass holds OuterData, a status envelope of canRetry, errorCode and errorMsg
 * around TaskListData. TaskListData groups tasks by domain in aggrList, with each AggrListDTO
 * holding its ItemListDTO entries. It also carries a flat highestPriorityItemList plus counts, a
 * loop interval, flags and a default hint word. ItemListDTO is the type that
 * IAssistTaskListener.onScrollItemClick receives, and its priority, countDownTime and directUrl
 * fields match the arguments that AssistBannerBean.countValue takes.
 */
package com.weldaro.rider.activity.fragment.assistv2.response;

import com.milavan.component.base.TraceResponse;

import java.util.List;

public class TaskListResponse extends TraceResponse {

    /**
     * This has the same envelope shape as the other responses but is its own class, so no shared
     * type can handle all these envelopes together.
     */
    public static class OuterData {
        /**
         * canRetry : true
         * data : {"aggrList":[{"itemList":[{"countDownTime":"3634614","domain":"用户满意度","expireTime":1723095600000,"expireTimeStr":"08-08 11:00","hintWord":"商家接单，联系用户取餐，打开预约二维码展示给用户","keyTaskCode":"2222260","priority":"1","supportForcePull":"true","taskCount":"3","taskDesc":"中标预约单重新预约","taskName":"中标预约单重新预约"}],"keyTaskDomain":"用户满意度","keyTaskDomainDesc":"用户满意度","taskCount":"1"}],"highestPriorityItemList":[{"domain":"用户满意度","hintWord":"商家接单，联系用户取餐，打开预约二维码展示给用户","keyTaskCode":"2222260","priority":"1","taskCount":"3","taskDesc":"中标预约单重新预约","taskName":"中标预约单重新预约"}],"highestPriorityTaskCount":"1","highestPriorityTaskLevel":"1","hitGray":true,"loopInterval":"5","pullByTaskType":"true","supportOverRefresh":false,"totalCount":4}
         * errorCode :
         * errorMsg :
         */

        private String canRetry;
        /**
         * Stays null unless set. Read errorCode and canRetry along with it rather than relying on
         * data alone.
         */
        private TaskListData data;
        private String errorCode;
        private String errorMsg;

        /**
         * Held as text; the sample shows true, so compare with "true".equals(...) rather than
         * expecting a boolean.
         */
        public String getCanRetry() {
            return canRetry;
        }

        public void setCanRetry(String canRetry) {
            this.canRetry = canRetry;
        }

        public TaskListData getData() {
            return data;
        }

        public void setData(TaskListData data) {
            this.data = data;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Most values here are Strings even where the sample shows a number or a boolean, such as
     * totalCount 4 or supportOverRefresh false. Parse them before using them in arithmetic or
     * logic. Only hitGray is a primitive boolean.
     */
    public static class TaskListData {
        /**
         * aggrList : [{"itemList":[{"countDownTime":"3634614","domain":"用户满意度","expireTime":1723095600000,"expireTimeStr":"08-08 11:00","hintWord":"商家接单，联系用户取餐，打开预约二维码展示给用户","keyTaskCode":"2222260","priority":"1","supportForcePull":"true","taskCount":"3","taskDesc":"中标预约单重新预约","taskName":"中标预约单重新预约"}],"keyTaskDomain":"用户满意度","keyTaskDomainDesc":"用户满意度","taskCount":"1"}]
         * highestPriorityItemList : [{"domain":"用户满意度","hintWord":"商家接单，联系用户取餐，打开预约二维码展示给用户","keyTaskCode":"2222260","priority":"1","taskCount":"3","taskDesc":"中标预约单重新预约","taskName":"中标预约单重新预约"}]
         * highestPriorityTaskCount : 1
         * highestPriorityTaskLevel : 1
         * hitGray : true
         * loopInterval : 5
         * pullByTaskType : true
         * supportOverRefresh : false
         * totalCount : 4
         */

        private List<AggrListDTO> aggrList;
        /**
         * Not in the sample. Its name matches AssistBannerBean.setDefaultHintWord, which supplies
         * the fallback banner text when no tasks are counted.
         */
        private String defaultHintWord;
        /**
         * A flat list whose entries have fewer fields than ItemListDTO: they lack countDownTime,
         * expireTime, expireTimeStr and supportForcePull.
         */
        private List<HighestPriorityItemListDTO> highestPriorityItemList;
        /**
         * Text such as "1" in the sample. Integer.parseInt throws NumberFormatException on null or
         * empty text, so check the value before parsing.
         */
        private String highestPriorityTaskCount;
        /**
         * Held as text, for example "1", the same form as the priority values AssistBannerBean
         * compares against "1" and "2".
         */
        private String highestPriorityTaskLevel;
        /**
         * A primitive, so it reads false whenever it has not been set.
         */
        private boolean hitGray;
        /**
         * Held as text, "5" in the sample. This class does not fix its unit, so check how the
         * reader uses it before changing it.
         */
        private String loopInterval;
        /**
         * The sample has "true" as text, so compare it as a string.
         */
        private String pullByTaskType;
        /**
         * The sample shows a JSON boolean false, but the field is a String, so read it as the text
         * "false".
         */
        private String supportOverRefresh;
        /**
         * The sample shows 4, while its single group reports taskCount "1" and that group's single
         * item reports "3". Nothing in this class derives one of these values from another.
         */
        private String totalCount;

        public List<AggrListDTO> getAggrList() {
            return aggrList;
        }

        public void setAggrList(List<AggrListDTO> aggrList) {
            this.aggrList = aggrList;
        }

        public List<HighestPriorityItemListDTO> getHighestPriorityItemList() {
            return highestPriorityItemList;
        }

        public void setHighestPriorityItemList(List<HighestPriorityItemListDTO> highestPriorityItemList) {
            this.highestPriorityItemList = highestPriorityItemList;
        }

        public String getHighestPriorityTaskCount() {
            return highestPriorityTaskCount;
        }

        public void setHighestPriorityTaskCount(String highestPriorityTaskCount) {
            this.highestPriorityTaskCount = highestPriorityTaskCount;
        }

        public String getHighestPriorityTaskLevel() {
            return highestPriorityTaskLevel;
        }

        public void setHighestPriorityTaskLevel(String highestPriorityTaskLevel) {
            this.highestPriorityTaskLevel = highestPriorityTaskLevel;
        }

        public boolean getHitGray() {
            return hitGray;
        }

        public void setHitGray(boolean hitGray) {
            this.hitGray = hitGray;
        }

        public String getLoopInterval() {
            return loopInterval;
        }

        public void setLoopInterval(String loopInterval) {
            this.loopInterval = loopInterval;
        }

        public String getPullByTaskType() {
            return pullByTaskType;
        }

        public void setPullByTaskType(String pullByTaskType) {
            this.pullByTaskType = pullByTaskType;
        }

        public String getSupportOverRefresh() {
            return supportOverRefresh;
        }

        public void setSupportOverRefresh(String supportOverRefresh) {
            this.supportOverRefresh = supportOverRefresh;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public String getDefaultHintWord() {
            return defaultHintWord;
        }

        public void setDefaultHintWord(String defaultHintWord) {
            this.defaultHintWord = defaultHintWord;
        }

        /**
         * One domain group. keyTaskDomain and keyTaskDomainDesc hold the same text in the sample
         * but are separate fields.
         */
        public static class AggrListDTO {
            /**
             * itemList : [{"countDownTime":"3634614","domain":"用户满意度","expireTime":1723095600000,"expireTimeStr":"08-08 11:00","hintWord":"商家接单，联系用户取餐，打开预约二维码展示给用户","keyTaskCode":"2222260","priority":"1","supportForcePull":"true","taskCount":"3","taskDesc":"中标预约单重新预约","taskName":"中标预约单重新预约"}]
             * keyTaskDomain : 用户满意度
             * keyTaskDomainDesc : 用户满意度
             * taskCount : 1
             */

            private List<ItemListDTO> itemList;
            private String keyTaskDomain;
            private String keyTaskDomainDesc;
            /**
             * The group's count as text, set independently of the size of itemList.
             */
            private String taskCount;

            public List<ItemListDTO> getItemList() {
                return itemList;
            }

            public void setItemList(List<ItemListDTO> itemList) {
                this.itemList = itemList;
            }

            public String getKeyTaskDomain() {
                return keyTaskDomain;
            }

            public void setKeyTaskDomain(String keyTaskDomain) {
                this.keyTaskDomain = keyTaskDomain;
            }

            public String getKeyTaskDomainDesc() {
                return keyTaskDomainDesc;
            }

            public void setKeyTaskDomainDesc(String keyTaskDomainDesc) {
                this.keyTaskDomainDesc = keyTaskDomainDesc;
            }

            public String getTaskCount() {
                return taskCount;
            }

            public void setTaskCount(String taskCount) {
                this.taskCount = taskCount;
            }

            /**
             * One key task in a group's list. It is also the argument type of
             * IAssistTaskListener.onScrollItemClick.
             */
            public static class ItemListDTO {
                /**
                 * countDownTime : 3634614
                 * domain : 用户满意度
                 * expireTime : 1723095600000
                 * expireTimeStr : 08-08 11:00
                 * hintWord : 商家接单，联系用户取餐，打开预约二维码展示给用户
                 * keyTaskCode : 2222260
                 * priority : 1
                 * supportForcePull : true
                 * taskCount : 3
                 * taskDesc : 中标预约单重新预约
                 * taskName : 中标预约单重新预约
                 */

                private String countDownTime;
                /**
                 * Not in the sample. Together with priority and countDownTime, it matches what
                 * AssistBannerBean.countValue stores for a priority-1 task with a countdown.
                 */
                private String directUrl;
                private String domain;
                /**
                 * The sample sends a large number, but the field is a String. expireTimeStr holds
                 * separate preformatted display text, so the two are independent and can disagree
                 * if set separately.
                 */
                private String expireTime;
                private String expireTimeStr;
                private String hintWord;
                private String keyTaskCode;
                /**
                 * "1" and "2" are the values AssistBannerBean.countValue counts; it ignores any
                 * other text.
                 */
                private String priority;
                /**
                 * The sample has "true" as text.
                 */
                private String supportForcePull;
                /**
                 * A per-task count, "3" in the sample, separate from the group's taskCount.
                 */
                private String taskCount;
                private String taskDesc;
                /**
                 * Not in the sample. The field appears on both ItemListDTO and
                 * HighestPriorityItemListDTO.
                 */
                private String taskDigest;
                private String taskName;

                public String getCountDownTime() {
                    return countDownTime;
                }

                public void setCountDownTime(String countDownTime) {
                    this.countDownTime = countDownTime;
                }

                public String getDirectUrl() {
                    return directUrl;
                }

                public void setDirectUrl(String directUrl) {
                    this.directUrl = directUrl;
                }

                public String getDomain() {
                    return domain;
                }

                public void setDomain(String domain) {
                    this.domain = domain;
                }

                public String getExpireTime() {
                    return expireTime;
                }

                public void setExpireTime(String expireTime) {
                    this.expireTime = expireTime;
                }

                public String getExpireTimeStr() {
                    return expireTimeStr;
                }

                public void setExpireTimeStr(String expireTimeStr) {
                    this.expireTimeStr = expireTimeStr;
                }

                public String getHintWord() {
                    return hintWord;
                }

                public void setHintWord(String hintWord) {
                    this.hintWord = hintWord;
                }

                public String getKeyTaskCode() {
                    return keyTaskCode;
                }

                public void setKeyTaskCode(String keyTaskCode) {
                    this.keyTaskCode = keyTaskCode;
                }

                public String getPriority() {
                    return priority;
                }

                public void setPriority(String priority) {
                    this.priority = priority;
                }

                public String getSupportForcePull() {
                    return supportForcePull;
                }

                public void setSupportForcePull(String supportForcePull) {
                    this.supportForcePull = supportForcePull;
                }

                public String getTaskCount() {
                    return taskCount;
                }

                public void setTaskCount(String taskCount) {
                    this.taskCount = taskCount;
                }

                public String getTaskDesc() {
                    return taskDesc;
                }

                public void setTaskDesc(String taskDesc) {
                    this.taskDesc = taskDesc;
                }

                public String getTaskDigest() {
                    return taskDigest;
                }

                public void setTaskDigest(String taskDigest) {
                    this.taskDigest = taskDigest;
                }

                public String getTaskName() {
                    return taskName;
                }

                public void setTaskName(String taskName) {
                    this.taskName = taskName;
                }
            }
        }

        /**
         * A reduced form of an item for the flat list. It shares field names with ItemListDTO but
         * has no common supertype, so moving data between the two means copying each field.
         */
        public static class HighestPriorityItemListDTO {
            /**
             * domain : 用户满意度
             * hintWord : 商家接单，联系用户取餐，打开预约二维码展示给用户
             * keyTaskCode : 2222260
             * priority : 1
             * taskCount : 3
             * taskDesc : 中标预约单重新预约
             * taskName : 中标预约单重新预约
             */

            private String directUrl;
            private String domain;
            private String hintWord;
            private String keyTaskCode;
            private String priority;
            private String taskCount;
            private String taskDesc;
            private String taskDigest;
            private String taskName;

            public String getDirectUrl() {
                return directUrl;
            }

            public void setDirectUrl(String directUrl) {
                this.directUrl = directUrl;
            }

            public String getDomain() {
                return domain;
            }

            public void setDomain(String domain) {
                this.domain = domain;
            }

            public String getHintWord() {
                return hintWord;
            }

            public void setHintWord(String hintWord) {
                this.hintWord = hintWord;
            }

            public String getKeyTaskCode() {
                return keyTaskCode;
            }

            public void setKeyTaskCode(String keyTaskCode) {
                this.keyTaskCode = keyTaskCode;
            }

            public String getPriority() {
                return priority;
            }

            public void setPriority(String priority) {
                this.priority = priority;
            }

            public String getTaskCount() {
                return taskCount;
            }

            public void setTaskCount(String taskCount) {
                this.taskCount = taskCount;
            }

            public String getTaskDesc() {
                return taskDesc;
            }

            public void setTaskDesc(String taskDesc) {
                this.taskDesc = taskDesc;
            }

            public String getTaskDigest() {
                return taskDigest;
            }

            public void setTaskDigest(String taskDigest) {
                this.taskDigest = taskDigest;
            }

            public String getTaskName() {
                return taskName;
            }

            public void setTaskName(String taskName) {
                this.taskName = taskName;
            }
        }
    }

    /**
     * Package-private and declared after the nested classes; setData and getData are the public
     * way in and out.
     */
    OuterData data;

    /**
     * Narrows the return type to OuterData so callers need no cast.
     */
    @Override
    public OuterData getData() {
        return data;
    }

    public void setData(OuterData data) {
        this.data = data;
    }
}
