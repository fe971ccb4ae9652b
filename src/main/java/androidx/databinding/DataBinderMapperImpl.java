package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates; it hands layouts to this app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Layout lookups go to the mapper in the app's own package.
    addMapper(new eren.best.skins.DataBinderMapperImpl());
  }
}
