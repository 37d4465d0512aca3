/*
 * Serializable remind wrapper nesting a NativePopupDTO, which holds a list of QaContentDTO entries
 * and an extInfo string.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class SopRemind implements Serializable {
    private static final long serialVersionUID = 1L;

    public NativePopupDTO nativePopupDTO;

    public static class NativePopupDTO implements Serializable {
        private static final long serialVersionUID = 1L;

        public List<SopRemind.NativePopupDTO.QaContentDTO> qaContentDTOList;
        public String extInfo;

        public static class QaContentDTO implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * Wildcard list: the element type is not fixed here, so readers must cast each option.
             */
            public List<?> options;
        }
    }
}
