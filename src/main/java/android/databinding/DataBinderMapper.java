/*
 * Links the app's layout resources to their data-binding classes and translates between the ids
 * and strings that binding code passes around. getDataBinder takes a layout id and an
 * already-inflated root view, selects the binding class for that layout and has it bind the view,
 * returning null for layouts it does not know. getLayoutId turns a view tag of the form
 * "layout/<name>_0" back into one of the same layout ids, so its result can be fed to
 * getDataBinder. convertBrIdToString maps a numeric binding-variable id to its name through a
 * static array held in a nested class. Apart from that array, the class keeps no state, so any
 * instance behaves the same as any other.
 */
package android.databinding;

import android.view.View;

import com.talrera.wetool.databinding.ActEditPictureBinding;
import com.talrera.wetool.databinding.ArrowOptFragBinding;
import com.talrera.wetool.databinding.BorderOptFragBinding;
import com.talrera.wetool.databinding.BrushOptFragBinding;
import com.talrera.wetool.databinding.DialogMessageBinding;
import com.talrera.wetool.databinding.EraseGroundActBinding;
import com.talrera.wetool.databinding.FilterOptFragBinding;
import com.talrera.wetool.databinding.FontLoadFragBinding;
import com.talrera.wetool.databinding.FragToolBinding;
import com.talrera.wetool.databinding.IdForDatabindingBinding;
import com.talrera.wetool.databinding.ItemGoldPriceBinding;
import com.talrera.wetool.databinding.ListArrowBinding;
import com.talrera.wetool.databinding.ListBorderBinding;
import com.talrera.wetool.databinding.ListCameraBinding;
import com.talrera.wetool.databinding.ListColorplateBinding;
import com.talrera.wetool.databinding.ListEditPictureMenuBinding;
import com.talrera.wetool.databinding.ListFilterBinding;
import com.talrera.wetool.databinding.ListGalleryBinding;
import com.talrera.wetool.databinding.ListMasaicBinding;
import com.talrera.wetool.databinding.ListPasterBinding;
import com.talrera.wetool.databinding.ListPlatformBinding;
import com.talrera.wetool.databinding.ListPosterBinding;
import com.talrera.wetool.databinding.ListStitchMaterialBinding;
import com.talrera.wetool.databinding.ListStitchTempBinding;
import com.talrera.wetool.databinding.ListTagBinding;
import com.talrera.wetool.databinding.ListTextFontBinding;
import com.talrera.wetool.databinding.ListTextTemplateBinding;
import com.talrera.wetool.databinding.MasaicOptFragBinding;
import com.talrera.wetool.databinding.MaterialActBinding;
import com.talrera.wetool.databinding.MineFragBinding;
import com.talrera.wetool.databinding.PastericonOptFragBinding;
import com.talrera.wetool.databinding.PayFragBinding;
import com.talrera.wetool.databinding.PosterActBinding;
import com.talrera.wetool.databinding.PosterListFragBinding;
import com.talrera.wetool.databinding.PosterPreviewFragBinding;
import com.talrera.wetool.databinding.QrcodeOptFragBinding;
import com.talrera.wetool.databinding.ShapeOptFragBinding;
import com.talrera.wetool.databinding.SharePhotoActBinding;
import com.talrera.wetool.databinding.StitchingActBinding;
import com.talrera.wetool.databinding.TagOptFragmentBinding;
import com.talrera.wetool.databinding.TextOptFragmentBinding;
import com.talrera.wetool.databinding.WatmarkOptFragBinding;

/**
 * Package-private, so only code in the same package can create it or call its methods. Each method
 * is a pure lookup over compile-time constants and the static name array, so calls can happen in
 * any order.
 */
class DataBinderMapper {
  /**
   * Records minimum SDK level 15 as a package-visible compile-time constant; nothing inside this
   * class reads it, so any use lies with other code in the package.
   */
  final static int TARGET_MIN_SDK = 15;

  /**
   * Sets up nothing, because every lookup below works from switch constants or static data rather
   * than instance fields.
   */
  public DataBinderMapper() {
  }

  /**
   * Dispatches on layoutId and delegates the actual binding to the static bind(View,
   * DataBindingComponent) method of the matching binding class, passing the component through
   * untouched. For example, the id R.layout.pay_frag selects PayFragBinding.bind(view,
   * bindingComponent) and returns its result. Any id not listed, including 0 from a failed
   * getLayoutId lookup, reaches the final return and yields null, so callers must check for null
   * before using the binding.
   */
  public android.databinding.ViewDataBinding getDataBinder(
      android.databinding.DataBindingComponent bindingComponent, View view, int layoutId) {
    // Java requires each case label to be a distinct compile-time constant, so the layout ids must
    // be final constants in R, and two layouts sharing an id would stop this class from compiling
    // rather than silently binding the wrong class.
    switch (layoutId) {
      case  com.talrera.wetool.R.layout.act_edit_picture: {
        return ActEditPictureBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.arrow_opt_frag: {
        return ArrowOptFragBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.border_opt_frag: {
        return BorderOptFragBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.brush_opt_frag: {
        return BrushOptFragBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.dialog_message: {
        return DialogMessageBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.erase_ground_act: {
        return EraseGroundActBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.filter_opt_frag: {
        return FilterOptFragBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.font_load_frag: {
        return FontLoadFragBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.frag_tool: {
        return FragToolBinding.bind(view, bindingComponent);
      }
      // This layout's binding is handled exactly like the others; the name alone decides nothing
      // here, only the id match does.
      case  com.talrera.wetool.R.layout.id_for_databinding: {
        return IdForDatabindingBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.item_gold_price: {
        return ItemGoldPriceBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.list_arrow: {
        return ListArrowBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.list_border: {
        return ListBorderBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.list_camera: {
        return ListCameraBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.list_colorplate: {
        return ListColorplateBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.list_edit_picture_menu: {
        return ListEditPictureMenuBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.list_filter: {
        return ListFilterBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.list_gallery: {
        return ListGalleryBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.list_masaic: {
        return ListMasaicBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.list_paster: {
        return ListPasterBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.list_platform: {
        return ListPlatformBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.list_poster: {
        return ListPosterBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.list_stitch_material: {
        return ListStitchMaterialBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.list_stitch_temp: {
        return ListStitchTempBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.list_tag: {
        return ListTagBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.list_text_font: {
        return ListTextFontBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.list_text_template: {
        return ListTextTemplateBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.masaic_opt_frag: {
        return MasaicOptFragBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.material_act: {
        return MaterialActBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.mine_frag: {
        return MineFragBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.pastericon_opt_frag: {
        return PastericonOptFragBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.pay_frag: {
        return PayFragBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.poster_act: {
        return PosterActBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.poster_list_frag: {
        return PosterListFragBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.poster_preview_frag: {
        return PosterPreviewFragBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.qrcode_opt_frag: {
        return QrcodeOptFragBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.shape_opt_frag: {
        return ShapeOptFragBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.share_photo_act: {
        return SharePhotoActBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.stitching_act: {
        return StitchingActBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.tag_opt_fragment: {
        return TagOptFragmentBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.text_opt_fragment: {
        return TextOptFragmentBinding.bind(view, bindingComponent);
      }
      case  com.talrera.wetool.R.layout.watmark_opt_frag: {
        return WatmarkOptFragBinding.bind(view, bindingComponent);
      }
    }
    // Reached for every layout id without a case above; null here means "no binding class for this
    // layout", not an error.
    return null;
  }

  /**
   * The overload for a layout whose content spans several root views returns null for every
   * argument, so a caller supplying an array of views never gets a binding from this mapper,
   * whatever the layout id.
   */
  android.databinding.ViewDataBinding getDataBinder(
      android.databinding.DataBindingComponent bindingComponent, View[] view, int layoutId) {
    return null;
  }

  /**
   * Converts a tag string to a layout id in two steps: a switch on the tag's hashCode narrows the
   * candidates to one case, then an equals check confirms the exact text. For example,
   * "layout/pay_frag_0" lands in case 966542495, passes the equals test and returns
   * R.layout.pay_frag. A tag with the right hash but different text, an unknown tag, or null all
   * give 0, which Android never assigns as a resource id, so 0 safely means "not found".
   */
  int getLayoutId(String tag) {
    // Checked first because calling hashCode on a null tag would throw a NullPointerException;
    // null is treated as an unknown tag instead.
    if (tag == null) {
      return 0;
    }
    // String.hashCode is fixed by the Java specification as a polynomial over the characters, so
    // the same text hashes to the same int on every JVM, which is what lets the case labels be
    // written as constants.
    final int code = tag.hashCode();
    switch (code) {
      // Every case follows the same pattern: the hash only picks the branch, and the equals call
      // guards against a different string that happens to share the hash. Adding a layout means
      // adding a case whose label is the hashCode of its exact tag string plus a matching equals
      // check; a wrong label just makes that tag return 0.
      case -2131733583: {
        if(tag.equals("layout/filter_opt_frag_0")) {
          return com.talrera.wetool.R.layout.filter_opt_frag;
        }
        // Leaving the switch on a failed equals check falls through to the final return 0 instead
        // of trying other cases, which is correct because a string has only one hash value.
        break;
      }
      case -2063863171: {
        if(tag.equals("layout/border_opt_frag_0")) {
          return com.talrera.wetool.R.layout.border_opt_frag;
        }
        break;
      }
      case -1590439635: {
        if(tag.equals("layout/masaic_opt_frag_0")) {
          return com.talrera.wetool.R.layout.masaic_opt_frag;
        }
        break;
      }
      case -1563644585: {
        if(tag.equals("layout/tag_opt_fragment_0")) {
          return com.talrera.wetool.R.layout.tag_opt_fragment;
        }
        break;
      }
      case -1530804340: {
        if(tag.equals("layout/act_edit_picture_0")) {
          return com.talrera.wetool.R.layout.act_edit_picture;
        }
        break;
      }
      case -1408522951: {
        if(tag.equals("layout/list_border_0")) {
          return com.talrera.wetool.R.layout.list_border;
        }
        break;
      }
      case -1288467018: {
        if(tag.equals("layout/list_text_font_0")) {
          return com.talrera.wetool.R.layout.list_text_font;
        }
        break;
      }
      case -1064056326: {
        if(tag.equals("layout/text_opt_fragment_0")) {
          return com.talrera.wetool.R.layout.text_opt_fragment;
        }
        break;
      }
      case -982080713: {
        if(tag.equals("layout/id_for_databinding_0")) {
          return com.talrera.wetool.R.layout.id_for_databinding;
        }
        break;
      }
      case -923319342: {
        if(tag.equals("layout/shape_opt_frag_0")) {
          return com.talrera.wetool.R.layout.shape_opt_frag;
        }
        break;
      }
      case -867220432: {
        if(tag.equals("layout/material_act_0")) {
          return com.talrera.wetool.R.layout.material_act;
        }
        break;
      }
      case -657755495: {
        if(tag.equals("layout/brush_opt_frag_0")) {
          return com.talrera.wetool.R.layout.brush_opt_frag;
        }
        break;
      }
      case -630209366: {
        if(tag.equals("layout/list_edit_picture_menu_0")) {
          return com.talrera.wetool.R.layout.list_edit_picture_menu;
        }
        break;
      }
      case -592412249: {
        if(tag.equals("layout/list_gallery_0")) {
          return com.talrera.wetool.R.layout.list_gallery;
        }
        break;
      }
      case -521012032: {
        if(tag.equals("layout/list_platform_0")) {
          return com.talrera.wetool.R.layout.list_platform;
        }
        break;
      }
      case -429913617: {
        if(tag.equals("layout/list_tag_0")) {
          return com.talrera.wetool.R.layout.list_tag;
        }
        break;
      }
      case -35627076: {
        if(tag.equals("layout/watmark_opt_frag_0")) {
          return com.talrera.wetool.R.layout.watmark_opt_frag;
        }
        break;
      }
      case -15424098: {
        if(tag.equals("layout/list_arrow_0")) {
          return com.talrera.wetool.R.layout.list_arrow;
        }
        break;
      }
      case 29987291: {
        if(tag.equals("layout/qrcode_opt_frag_0")) {
          return com.talrera.wetool.R.layout.qrcode_opt_frag;
        }
        break;
      }
      // Hash values are compared as signed ints, so tags whose hash is negative appear above this
      // point and positive ones below; the ordering is for readability only and has no effect on
      // matching.
      case 80697733: {
        if(tag.equals("layout/list_filter_0")) {
          return com.talrera.wetool.R.layout.list_filter;
        }
        break;
      }
      case 118351239: {
        if(tag.equals("layout/poster_preview_frag_0")) {
          return com.talrera.wetool.R.layout.poster_preview_frag;
        }
        break;
      }
      case 184340074: {
        if(tag.equals("layout/arrow_opt_frag_0")) {
          return com.talrera.wetool.R.layout.arrow_opt_frag;
        }
        break;
      }
      case 363996810: {
        if(tag.equals("layout/list_stitch_material_0")) {
          return com.talrera.wetool.R.layout.list_stitch_material;
        }
        break;
      }
      case 399866633: {
        if(tag.equals("layout/erase_ground_act_0")) {
          return com.talrera.wetool.R.layout.erase_ground_act;
        }
        break;
      }
      case 496976929: {
        if(tag.equals("layout/list_text_template_0")) {
          return com.talrera.wetool.R.layout.list_text_template;
        }
        break;
      }
      case 645194722: {
        if(tag.equals("layout/item_gold_price_0")) {
          return com.talrera.wetool.R.layout.item_gold_price;
        }
        break;
      }
      case 652286450: {
        if(tag.equals("layout/list_camera_0")) {
          return com.talrera.wetool.R.layout.list_camera;
        }
        break;
      }
      case 792470257: {
        if(tag.equals("layout/font_load_frag_0")) {
          return com.talrera.wetool.R.layout.font_load_frag;
        }
        break;
      }
      case 936745648: {
        if(tag.equals("layout/stitching_act_0")) {
          return com.talrera.wetool.R.layout.stitching_act;
        }
        break;
      }
      case 966542495: {
        if(tag.equals("layout/pay_frag_0")) {
          return com.talrera.wetool.R.layout.pay_frag;
        }
        break;
      }
      case 1068335241: {
        if(tag.equals("layout/list_masaic_0")) {
          return com.talrera.wetool.R.layout.list_masaic;
        }
        break;
      }
      case 1157194758: {
        if(tag.equals("layout/dialog_message_0")) {
          return com.talrera.wetool.R.layout.dialog_message;
        }
        break;
      }
      case 1281624785: {
        if(tag.equals("layout/frag_tool_0")) {
          return com.talrera.wetool.R.layout.frag_tool;
        }
        break;
      }
      case 1483767543: {
        if(tag.equals("layout/poster_list_frag_0")) {
          return com.talrera.wetool.R.layout.poster_list_frag;
        }
        break;
      }
      case 1541904119: {
        if(tag.equals("layout/list_stitch_temp_0")) {
          return com.talrera.wetool.R.layout.list_stitch_temp;
        }
        break;
      }
      case 1559390746: {
        if(tag.equals("layout/list_poster_0")) {
          return com.talrera.wetool.R.layout.list_poster;
        }
        break;
      }
      case 1622321265: {
        if(tag.equals("layout/pastericon_opt_frag_0")) {
          return com.talrera.wetool.R.layout.pastericon_opt_frag;
        }
        break;
      }
      case 1745304362: {
        if(tag.equals("layout/mine_frag_0")) {
          return com.talrera.wetool.R.layout.mine_frag;
        }
        break;
      }
      case 1746074481: {
        if(tag.equals("layout/share_photo_act_0")) {
          return com.talrera.wetool.R.layout.share_photo_act;
        }
        break;
      }
      case 1769518816: {
        if(tag.equals("layout/list_colorplate_0")) {
          return com.talrera.wetool.R.layout.list_colorplate;
        }
        break;
      }
      case 1818707222: {
        if(tag.equals("layout/poster_act_0")) {
          return com.talrera.wetool.R.layout.poster_act;
        }
        break;
      }
      case 2019241100: {
        if(tag.equals("layout/list_paster_0")) {
          return com.talrera.wetool.R.layout.list_paster;
        }
        break;
      }
    }
    // Shared result for a null tag, an unmatched hash and a hash collision whose text differs;
    // getDataBinder given this 0 returns null.
    return 0;
  }

  /**
   * Looks the id up as an index into InnerBrLookup.sKeys, so the id's numeric value must equal the
   * name's position in that array. With the nine names present, id 0 gives "_all", id 2 gives
   * "editMode" and id 8 gives "vipService", while -1 or 9 fail the bounds check and return null
   * rather than throwing ArrayIndexOutOfBoundsException.
   */
  String convertBrIdToString(int id) {
    // Both bounds are needed: the array index would throw on a negative id as well as on one at or
    // past the length.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * Holder class whose static initializer runs only when the class is first used, which per the
   * Java language rules is the first read of sKeys from convertBrIdToString; the JVM's class
   * initialization makes that first setup thread-safe without explicit locking.
   */
  private static class InnerBrLookup {
    /**
     * Package-visible and non-final, so it starts as null and is filled by the static block below
     * before any code outside the class can read it; code that reassigns or alters it would change
     * what convertBrIdToString returns.
     */
    static String[] sKeys = null;

    static {
      // Order is significant because each name's index is the id it answers for; inserting a name
      // in the middle shifts every later id by one, so new names belong in the position matching
      // their numeric id.
      sKeys = new String[]{
      "_all"
      ,"action"
      ,"editMode"
      ,"isTabShow"
      ,"item"
      ,"loaded"
      ,"selected"
      ,"title"
      ,"vipService"};
    }
  }
}
