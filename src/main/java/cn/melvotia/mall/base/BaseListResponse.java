package cn.melvotia.mall.base;

import java.util.List;

/**
 * Server answer whose data is a list.
 */
public class BaseListResponse<T> extends BaseResponse<List<T>> {
}
