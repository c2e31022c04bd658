package telnerex.cte.binder;

/**
 * Comparison operators of ValueModelUtil.createValueModel(ValueModel, Object, Operator).
 */
public enum Operator
{
  EQUAL, NOT_EQUAL, LESS_THAN, LESS_THAN_EQUAL, GREATER_THAN, GREATER_THAN_EQUAL
}
