/*
 * Runs a dialog that builds a search criteria string for one attribute. The user adds conditions
 * (attribute, operator, value, join) to a table, and on OK the string assembled from them is
 * written into a target text field before the dialog unstacks itself. onCreate reads the column
 * label and data type from the session, chooses the operator keys for that type, fills the
 * operator map and the combo boxes, and creates the table model. It must run before the add,
 * remove, clear and OK handlers, which all use _tableModel and _dataType. Operator keys are
 * message-catalog keys: _operatorsList maps them to query symbols, and _operatorsNLSList is filled
 * by the combo translator with the translated labels the table shows.
 */
package com.gardalor.ENOVSDMWebInfra.component.querybuilder;

import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATITranslator;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATKeyTableModelTypeExCollab;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjsystem.CATError;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class QueryBuilderController extends CATUserDialog
{
/**
 * onOK writes to this monitor, at trace level 1, when the target text field cannot be found.
 */
protected CATIMonitor _trace = CATMonitorManager.get("SDMLog");
    
    /**
     * Compared against the DATA_TYPE session property. Any value other than these four is treated
     * as a string type by getSimpleOperators and is not checked as a number by onAddCondition.
     */
    protected final String _DATATYPE_NUMBER="FLOAT";
    protected final String _DATATYPE_INTEGER="INTEGER";
    protected final String _DATATYPE_TIMESTAMP="TIMESTAMP";
    protected final String _DATATYPE_DATE="DATE";

    
 
    /**
     * Query symbols written into the criteria string. They are the values of _operatorsList,
     * looked up from the operator keys chosen in the combos.
     */
    protected final String _EQUALS="=";                                                                                                                              
    protected final String _DOES_NOT_EQUAL="!=";
    protected final String _GREATER_THAN=">";
    protected final String _GREATER_THAN_EQUALS=">=";
    protected final String _LESS_THAN="<";
    protected final String _LESS_THAN_EQUALS="<=";        
    protected final String _RANGE=":";
    /**
     * The containment and prefix/suffix codes are never written out as they are. getQueryCriteria
     * tests for them and writes a wildcard pattern around the operand instead.
     */
    protected final String _CONTAINS="C";
    protected final String _EXTERNAL_CONTAINS="EC";
    
    
    
    
    protected final String _BEGINS_WITH="BW";
    protected final String _ENDS_WITH="EW";
    protected final String _DOES_NOT_CONTAIN="DNC";
    protected final String _DOES_NOT_BEGIN_WITH="DNBW";
    protected final String _DOES_NOT_END_WITH="DNEW";
    
    protected final String _AND="&";
    protected final String _OR="|";
    
    /**
     * Combo keys for the joins and the date comparisons. populateOperators maps them to "&", "|"
     * and the comparison symbols, and the translator also uses them as catalog keys.
     */
    protected final String _QUERY_AND="QUERY_AND";
    protected final String _QUERY_BEFORE="QUERY_BEFORE";
    protected final String _QUERY_BEFORE_ON="QUERY_BEFORE_ON";
    protected final String _QUERY_AFTER="QUERY_AFTER";
    protected final String _QUERY_AFTER_ON="QUERY_AFTER_ON";
    protected final String _QUERY_OR="QUERY_OR";
    protected final String _QUERY_NOT_ON="QUERY_NOT_ON";
    protected final String _QUERY_ON="QUERY_ON";
    
    /**
     * Combo keys for number and string comparisons. They are looked up under
     * "ConditionFrame.Operators." for display and mapped to symbols by populateOperators.
     */
    protected final String _EQUALS_NLS="EQUALS";
    protected final String _DOES_NOT_EQUAL_NLS= "DOES_NOT_EQUAL";    
    protected final String _GREATER_THAN_NLS="GREATER_THAN";
    protected final String _GREATER_THAN_EQUALS_NLS="GREATER_THAN_OR_EQUALS";
    protected final String _LESS_THAN_NLS="LESS_THAN";
    protected final String _LESS_THAN_EQUALS_NLS="LESS_THAN_OR_EQUALS";        
    protected final String _RANGE_NLS="RANGE";
    protected final String _CONTAINS_NLS="CONTAINS";
    protected final String _EXTERNAL_CONTAINS_NLS="EXTERNAL_CONTAINS";
    
    
    
    
    protected final String _BEGINS_WITH_NLS="BEGINS_WITH";
    protected final String _ENDS_WITH_NLS="ENDS_WITH";
    protected final String _DOES_NOT_CONTAIN_NLS="DOES_NOT_CONTAIN";
    protected final String _DOES_NOT_BEGIN_WITH_NLS="DOES_NOT_BEGIN_WITH";
    protected final String _DOES_NOT_END_WITH_NLS="DOES_NOT_END_WITH";
    
    /**
     * Operator key to query symbol, filled by populateOperators in onCreate. _operatorsNLSList
     * maps an operator key to its translated label and gains an entry only when CATItemsTranslator
     * translates that key.
     */
    protected Hashtable _operatorsList;
    protected Hashtable _operatorsNLSList;
    public CATLabel _attributeLabel;
    public CATTextField _attributeValue;    
    
    public CATLabel _simpleOpLabel;
    public CATLabel _compoundOpLabel;    
    public CATComboBox _simpleOperatorCombo;
    public CATComboBox _compoundOperatorCombo;
    
    public CATButton _btnAdd;
    public CATButton _btnRemove;
    public CATButton _btnClear;
    public CATLabel _attribute;
    public CATLabel _attrName;    
    public CATTable _conditionsTable;

    
    public CATComboBox _attributeCombo;
    /**
     * Set in onCreate from the DATA_TYPE volatile property. onAddCondition and getSimpleOperators
     * call equals on it, so it must be non-null by then.
     */
    protected String _dataType;
    
    public CATButton _btnOK;
    public CATButton _btnCancel;
    
    public CATFrame queryBldrFrm;
    public CATFrame queryBuilder;
    
    /**
     * Created in onCreate, so every handler that uses it depends on onCreate having run first.
     */
    protected QueryCriteriaTableModel _tableModel;
   /**
    * Taken from the current session at construction time. The handlers fetch it again from the
    * dialog's session when it is still null.
    */
   private CATMessageCatalog _msgCatalog;
  
   
   
    

    /**
     * Passes "QueryBuilder" to the superclass as the dialog name. When the owner's session has the
     * IS_FROM_EDIT_ITEM property, the queryBldrFrm frame is hidden.
     */
    public QueryBuilderController(CATDialog iWindowOwner, String iText) 
    {
        super(iWindowOwner, iText, "QueryBuilder");  
        
        _operatorsList = new Hashtable();        
        _operatorsNLSList = new Hashtable();
        _msgCatalog = CATSession.getCurrentSession().getMessageCatalog();
        
        if(iWindowOwner.getSession().getProperty("IS_FROM_EDIT_ITEM") != null)
        {
            queryBldrFrm.setVisibility(false);
           
        }
    }
    /**
     * Same setup as the other constructor, but the IS_FROM_EDIT_ITEM property is read from the
     * current session instead of an owner's session.
     */
    public QueryBuilderController()
    {
        _operatorsList = new Hashtable(); 
        _operatorsNLSList = new Hashtable();
        _msgCatalog = CATSession.getCurrentSession().getMessageCatalog();
        
        if(CATSession.getCurrentSession().getProperty("IS_FROM_EDIT_ITEM") != null)
       {
          queryBldrFrm.setVisibility(false);
           
       }
       
    }

    
    /**
     * Closes the dialog without writing to the target field, so the conditions entered are
     * dropped.
     */
    public void onCancel(CATDialog iDialog, CATNotification iNotification, Object iClientData) 
    {
        CATDocumentManager.getDocumentManager(iDialog).unstack();
    }
    
    /**
     * Gets the document id registered for this dialog and resolves it through the session manager
     * to a dialog. Returns null when no dialog is found. The cast requires the resolved dialog to
     * be a CATTextField, or a ClassCastException is raised.
     */
    protected CATTextField getTarget(CATDialog iDialog)
    {
        String dialogId =CATDocumentManager.getDocument(iDialog) ;
        CATDialog theDialog= CATSessionManager.getSessionManager(iDialog.getSession()).getDialog(dialogId);
                
        if (theDialog == null)
           return null;
        return (CATTextField)theDialog;
    }
    
    /**
     * Builds the criteria from every condition in table order. An empty table yields "". If the
     * target is missing, the failure is only traced. The dialog is unstacked in both cases.
     */
    public void onOK (CATDialog iDialog, CATNotification iNotification, Object iClientData)
    {           
           Vector conditions= _tableModel.getConditions();
            
           String searchCriteria = getQueryCriteria(conditions);
            CATTextField targetUnderEditFld= getTarget(iDialog);             
            if(targetUnderEditFld == null)
            {
                if(_trace.isTracing(1))                
                    _trace.traceText("Error: Target Dialog not found!");                    
            }
            else
            {
                targetUnderEditFld.setText(searchCriteria);                
           }

            CATDocumentManager.getDocumentManager(iDialog).unstack();
    }
  
    /**
     * Reads the attribute from the label, the operator and join keys from the combos, and the
     * value from the text field. A rejected value shows a catalog message and returns without
     * adding anything to the table.
     */
    public void onAddCondition(CATDialog iDialog, CATNotification iNotification, Object iClientData) 
    {
        String attribute = _attrName.getTitle();
        String simpleOp = _simpleOperatorCombo.getSelection();
        String value = _attributeValue.getText();        
        String compoundOp = _compoundOperatorCombo.getSelection();                            
        CATDocumentManager dmgr = CATDocumentManager.getDocumentManager(iDialog);
        
        if(_msgCatalog ==null)
        {
            _msgCatalog = iDialog.getSession().getMessageCatalog();
        }
        
        // An empty or null value is rejected for every data type.
        if(value == null || value.equals(""))
        {                
            if(dmgr != null && _msgCatalog != null)
            {
                String errorMssg = _msgCatalog.get("QueryBuilder", "QueryBuilder.NoValueError");
                CATError errButNoValue = new CATError("QueryBuilder", errorMssg);
                dmgr.MessageBox("QueryBuilder", errorMssg, 0);
            }
                    
            return;           
        }
        else if(_dataType.equals(_DATATYPE_NUMBER) || _dataType.equals(_DATATYPE_INTEGER) )
        {
            // Only values for numeric types are trimmed, so the stored operand for FLOAT and
            // INTEGER has no surrounding spaces. Values for other types are stored exactly as
            // typed.
            value=value.trim();
            try
            {
                // Float.parseFloat accepts the text "NaN", so that case is rejected here on its
                // own. Any value that parses as a float passes, so "12.5" is accepted even for
                // INTEGER.
                if(Float.isNaN(Float.parseFloat(value)))
                {                    
                    if(dmgr != null && _msgCatalog != null)
                    {
                        String errorMssg = _msgCatalog.get("QueryBuilder", "QueryBuilder.NotANumberError");
                        CATError errButNaN = new CATError("QueryBuilder", errorMssg);
                        dmgr.MessageBox("QueryBuilder", errorMssg, 0);
                    }                    
                    return; 
                }
             }
             catch (NumberFormatException nFE)
             {
                    if(dmgr != null && _msgCatalog != null)
                    {
                        String errorMssg = _msgCatalog.get("QueryBuilder", "QueryBuilder.NotANumberError");
                        CATError errButNaN = new CATError("QueryBuilder", errorMssg);
                        dmgr.MessageBox("QueryBuilder", errorMssg, 0);
                    }                    
                    return; 
             }        
        }
                
        QueryCriteriaCondition condition = new QueryCriteriaCondition(attribute, simpleOp, value, compoundOp);
        
        // After an add the table holds at least one row, so both Remove and Clear become usable.
        _tableModel.addCondition(condition);        
        if(_tableModel.getKeyCount()!=0)
          _btnRemove.setEnable(true);
        _btnClear.setEnable(true);
    }
   
    /**
     * Row keys are the strings "0" to "n-1". Selected positions are collected first and removed
     * afterwards. If nothing is selected, the NoQuerySelected message is shown.
     */
    public void onRemoveCondition(CATDialog iDialog, CATNotification iNotification, Object iClientData) 
    {
        String[] keys = new String[_tableModel.getKeyCount()];
        _tableModel.getKeys(0,keys);
        
        ArrayList indices = new ArrayList();
        boolean noselection = true;
        for(int i=0; i<keys.length; i++)
        {
            if(_conditionsTable.isKeySelected(keys[i]))
            {
                indices.add(new Integer(i));
                noselection = false;
            }
        }
        
        int len = indices.size();
        // Removes in descending order because removeConditionAt shifts the later elements down.
        // With rows 0 to 3 and rows 1 and 3 selected, row 3 goes first, then row 1, leaving the
        // old rows 0 and 2.
        for(int i=len; i>0; i--)
        {                        
           // The key at position i is the string form of i, because getKeys is called with offset
           // 0 and an array as long as the row count.
           _tableModel.removeConditionAt(Integer.parseInt(keys[((Integer)indices.get(i-1)).intValue()]));
        }
        
        if((noselection == true) && (iDialog != null))
        {
            CATDocumentManager dmgr = CATDocumentManager.getDocumentManager(iDialog);
            if(_msgCatalog == null)
            {
                _msgCatalog = iDialog.getSession().getMessageCatalog();
            }
                
            if(dmgr != null && _msgCatalog != null)
            {
                String errorMssg = _msgCatalog.get("QueryBuilder", "QueryBuilder.NoQuerySelected");
                CATError errButNoQuery = new CATError("QueryBuilder", errorMssg);                    
                dmgr.MessageBox("QueryBuilder", errorMssg, 0);                    
            }
        }
      
        
        // Both buttons are disabled only once the table is empty. A partial removal leaves them
        // enabled.
        if(_tableModel.getKeyCount()==0)
        {
            _btnRemove.setEnable(false);
            _btnClear.setEnable(false);
        }


    }
    /**
     * Empties the condition list. Only the Clear button's state is changed here.
     */
    public void onClearCondition(CATDialog iDialog, CATNotification iNotification, Object iClientData) 
    {
        _tableModel.clear();
        _btnClear.setEnable(false);
    }
    
    /**
     * Reads COLUMN_LABEL and DATA_TYPE from the session's volatile properties. It then sets the
     * labels, fills the combos, and installs a new table model on the table.
     */
    public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iClientData)
    {       
       
        String name = (String)iDialog.getSession().getVolatileProperty("COLUMN_LABEL");
        
        _dataType =(String)iDialog.getSession().getVolatileProperty("DATA_TYPE");
        
            
            if(iDialog != null)
            {
                if(_msgCatalog == null)
                {
                    _msgCatalog = iDialog.getSession().getMessageCatalog();
                }
                if(_msgCatalog != null)
                {
                    String valueTitle =
                            _msgCatalog.get("QueryBuilder", "QueryBuilder.ConditionFrame.AttributeValueLabel.Title");
                    // For DATE the session's DateFormat is appended in brackets: a title "Value"
                    // and the format "dd/mm/yyyy" give "Value[dd/mm/yyyy]". For DATE with no
                    // DateFormat property, the label title is left as it was.
                    if(_dataType.equals(_DATATYPE_DATE))
                    {
                        if(iDialog.getSession().getProperty("DateFormat")!=null)
                        {
                            String tempString=(String)iDialog.getSession().getProperty("DateFormat");
                            valueTitle =valueTitle + "["+tempString+"]";  
                            _attributeLabel.setTitle(valueTitle);
                        } 
                    }
                    else
                    {
                        _attributeLabel.setTitle(valueTitle);
                    }   
                } 
               
            }
            _attrName.setTitle(name);

            String[] simpleOperators = getSimpleOperators(_dataType);
            String[] compoundOperators = getCompoundOperators();  
            
            // The map must be filled before onOK calls getQueryCriteria, which turns each operator
            // key into its symbol through this map.
            populateOperators(_operatorsList);
            
            _simpleOperatorCombo.setItems(simpleOperators);            
            // Each item key is translated as "ConditionFrame.Operators.<key>". Each translation is
            // also recorded in _operatorsNLSList, which the table reads to show the operator and
            // join columns.
            _simpleOperatorCombo.setItemTranslator(new CATItemsTranslator("ConditionFrame.Operators"));
            _compoundOperatorCombo.setItems(compoundOperators);            
            _compoundOperatorCombo.setItemTranslator(new CATItemsTranslator("ConditionFrame.Operators"));
            
            
            // The model's constructor also sets the button and label titles and disables Remove
            // and Clear.
            _tableModel = new QueryCriteriaTableModel(this, _conditionsTable);
            _conditionsTable.setKeyModel(_tableModel);
            _conditionsTable.setSelectionMode(1);
            // Multiple selection lets onRemoveCondition delete several rows in one call.
            _conditionsTable.setMultipleSelection(true);
     }

    /**
     * For each condition with a non-empty operand, appends a space, the join symbol, and the
     * operator pattern. For example, (EQUALS, "5", QUERY_AND) then (GREATER_THAN, "3", QUERY_OR)
     * give "  = 5 | > 3". The join shown before a condition is that condition's own compound
     * operator.
     */
    protected String getQueryCriteria(Vector iConditions)
    {
        int len = iConditions.size();
        
        QueryCriteriaCondition condition = null;        
        String queryCriteriaString = "";
       for(int i=0; i<len; i++)
       {
        condition = (QueryCriteriaCondition)iConditions.get(i);
               
        // The first condition is never joined to a previous one
        String compid = "";
        // The first condition's compound operator is ignored, so no join symbol comes before the
        // first term.
        if(i != 0)
           compid = condition.getCompoundOperator();
               
        String op = condition.getOperator(); 
        String operand = condition.getOperand(); 
           // Conditions with an empty operand are skipped entirely, including their join.
           if(!operand.equals(""))
           {
               if(!compid.equals(""))
                   compid = (String)_operatorsList.get(compid);
               
               if(!op.equals(""))
                   op = (String)_operatorsList.get(op);
               // The external-contains form appends only the operand, with no join symbol and no
               // wildcards.
               if(op.equals(_EXTERNAL_CONTAINS))
               {
                   queryCriteriaString += " " + operand;
               }
               else if (op.equals(_CONTAINS))
               {
                   // Contains wraps the operand in wildcards: operand "abc" joined by AND gives "
                   // & *abc*".
                   queryCriteriaString += " " + compid + " " + "*" + operand+"*";
               }
               else if (op.equals(_BEGINS_WITH))
               {
                   queryCriteriaString += " " + compid + " " + operand + "*";
               }
               else if (op.equals(_ENDS_WITH))
               {
                 queryCriteriaString += " " + compid + " " + "*"+operand;
               }
               else if (op.equals(_DOES_NOT_CONTAIN))
               {
                  // The negated forms put "!" in front of the matching wildcard pattern. For
                  // example, "abc" gives "!*abc*" for does-not-contain.
                  queryCriteriaString += " " + compid + " " + "!*"+operand+"*";
               }
               else if (op.equals(_DOES_NOT_BEGIN_WITH))
               {
                   queryCriteriaString += " " + compid + " " + "!"+operand + "*";
               }
               else if (op.equals(_DOES_NOT_END_WITH))
               {
                   queryCriteriaString += " " + compid + " " + "!*"+operand;
               }
               else
               {
                   // Comparison symbols are written between spaces: GREATER_THAN with "3" gives ">
                   // 3".
                   queryCriteriaString += " " + compid + " " + op + " " + operand;
               }
          }
       }
               
       return queryCriteriaString;
        
    }
    
    /**
     * Date and timestamp types get the date keys, FLOAT and INTEGER get the numeric keys, and
     * every other value gets the string keys. dataType must not be null.
     */
    protected String[] getSimpleOperators(String dataType)
    {
       if(dataType.equals(_DATATYPE_DATE) || dataType.equals(_DATATYPE_TIMESTAMP))
       {
        return getConditionsForDates();
       }
       else if (dataType.equals(_DATATYPE_NUMBER)||dataType.equals(_DATATYPE_INTEGER))
       {
        return getConditionsForNumbers();
       }
       else
       {
        return getConditionsForString();
       }
    }

    /**
     * AND is listed first, so it is the first item of the join combo.
     */
    protected String[] getCompoundOperators()
    {
      String[] compoundOps = new String[2];
      compoundOps[0]= _QUERY_AND;
      compoundOps[1]= _QUERY_OR;
      return compoundOps;
    }
    
    protected String[] getConditionsForNumbers()
    {
       String[] conditions = new String[6];
       conditions[0]= _EQUALS_NLS;
        conditions[1]=_DOES_NOT_EQUAL_NLS;   
        conditions[2]=_GREATER_THAN_NLS;   
        conditions[3]=_GREATER_THAN_EQUALS_NLS;  
        conditions[4]=_LESS_THAN_NLS;  
        conditions[5]=_LESS_THAN_EQUALS_NLS;        
       return conditions;
    }

    
    
    /**
     * The date keys share symbols with the numeric comparisons: ON maps to "=", AFTER to ">", and
     * BEFORE_ON to "<=".
     */
    protected String[] getConditionsForDates()
    {
       String[] conditions = new String[6];
       conditions[0]= _QUERY_ON;
        conditions[1]=_QUERY_NOT_ON;   
        conditions[2]=_QUERY_AFTER;   
        conditions[3]=_QUERY_AFTER_ON;  
        conditions[4]=_QUERY_BEFORE;  
        conditions[5]=_QUERY_BEFORE_ON;   
       return conditions;
    }

    /**
     * Seven string operators, with CONTAINS first in the list.
     */
    protected String[] getConditionsForString()
    {
       String[] conditions = new String[7];
       conditions[0]= _CONTAINS_NLS;
       conditions[1]= _EQUALS_NLS;      
       conditions[2]=_BEGINS_WITH_NLS;
       conditions[3]=_ENDS_WITH_NLS;
       conditions[4]=_DOES_NOT_CONTAIN_NLS;
       conditions[5]=_DOES_NOT_BEGIN_WITH_NLS;
       conditions[6]=_DOES_NOT_END_WITH_NLS;
       
       return conditions;
    }

    /**
     * Fills the given table with key-to-symbol entries. Several keys share one symbol, such as
     * EQUALS_NLS and QUERY_ON, which both map to "=". Putting the same keys again only replaces
     * the values.
     */
    protected void populateOperators(Hashtable iList)
    {
        iList.put(_QUERY_AND, _AND);
        iList.put(_QUERY_OR, _OR);
        iList.put(_EQUALS_NLS, _EQUALS);
        iList.put(_QUERY_ON, _EQUALS);
        iList.put(_DOES_NOT_EQUAL_NLS, _DOES_NOT_EQUAL);
        iList.put(_QUERY_NOT_ON, _DOES_NOT_EQUAL);       
        iList.put(_GREATER_THAN_NLS, _GREATER_THAN);
        iList.put(_QUERY_AFTER, _GREATER_THAN);
        iList.put(_GREATER_THAN_EQUALS_NLS, _GREATER_THAN_EQUALS);
        iList.put(_QUERY_AFTER_ON, _GREATER_THAN_EQUALS);
        iList.put(_LESS_THAN_NLS, _LESS_THAN);
        iList.put(_QUERY_BEFORE, _LESS_THAN);
        iList.put(_LESS_THAN_EQUALS_NLS, _LESS_THAN_EQUALS);        
        iList.put(_QUERY_BEFORE_ON, _LESS_THAN_EQUALS);
        iList.put(_RANGE_NLS, _RANGE);
        iList.put(_CONTAINS_NLS, _CONTAINS);
        iList.put(_EXTERNAL_CONTAINS_NLS, _EXTERNAL_CONTAINS);
        iList.put(_BEGINS_WITH_NLS, _BEGINS_WITH);
        iList.put(_ENDS_WITH_NLS, _ENDS_WITH);
        iList.put(_DOES_NOT_CONTAIN_NLS, _DOES_NOT_CONTAIN);
        iList.put(_DOES_NOT_BEGIN_WITH_NLS, _DOES_NOT_BEGIN_WITH);
        iList.put(_DOES_NOT_END_WITH_NLS, _DOES_NOT_END_WITH);        
    }
    
      
      
       
            
/**
 * Holds one table row. It stores the operator and join as combo keys, not symbols. It is an inner
 * class so that the NLS getters can read the controller's _operatorsNLSList.
 */
protected class QueryCriteriaCondition
{
    protected String _attributeName;
    protected String _operator;
    protected String _operand;
    protected String _compoundOperator;
    
    
    public QueryCriteriaCondition(String attributeName, String operator, String operand, String compoundOperator)
    {
        _attributeName = attributeName;
        _operator = operator;
        _operand = operand;
        _compoundOperator = compoundOperator;
    }
    
    public String getAttributeName()  {  return _attributeName;  }
    public String getOperator(){  return _operator;  }
    /**
     * Returns the translated label recorded by the combo translator, or null if that key has never
     * been translated.
     */
    public String getNLSOperator(){  return (String) _operatorsNLSList.get(_operator);  }
    public String getOperand(){ return _operand;    }
    public String getCompoundOperator(){ return _compoundOperator;}
    public String getNLSCompoundOperator(){ return (String) _operatorsNLSList.get(_compoundOperator);}
    
    public void setAttributeName(String attributeName){ _attributeName = attributeName;    }
    public void setOperator(String operator){ _operator = operator;    }
    public void setOperand(String operand){  _operand = operand;    }
    public void setCompoundOperator(String compoundOperator){ _compoundOperator=compoundOperator;}

}

    
    
    /**
     * Table model over a Vector of conditions, with four columns: attribute, operator, value and
     * join. It is a static nested class, so it reaches the controller through the reference passed
     * to its constructor.
     */
    protected static class QueryCriteriaTableModel extends CATKeyTableModel implements CATKeyTableModelTypeExCollab
    {
        protected int _columnCount;
        protected Vector _vctConditions;
        protected CATTable _table;
        private final QueryBuilderController controller;

        /**
         * Besides creating the empty list, it sets the titles of the buttons and labels from the
         * catalog and disables Remove and Clear. Each widget is checked for null first. The whole
         * step is skipped when the controller has no catalog.
         */
        public QueryCriteriaTableModel(QueryBuilderController controller, CATTable iTable) 
        {
            this.controller = controller;
            _columnCount = 4;
            _table = iTable;
            _vctConditions = new Vector();
            
            if(controller._msgCatalog != null)
            {    
                String l_Add = controller._msgCatalog.get("QueryBuilder", "QueryBuilder.ConditionBtnsFrame.btnAdd.Title");
                String l_Remove = controller._msgCatalog.get("QueryBuilder", "QueryBuilder.ConditionBtnsFrame.btnRemove.Title");
                String l_Clear = controller._msgCatalog.get("QueryBuilder", "QueryBuilder.ConditionBtnsFrame.btnClear.Title");
                String l_OK = controller._msgCatalog.get("QueryBuilder", "QueryBuilder.FooterBntsFrame.btnOK.Title");
                String l_Cancel = controller._msgCatalog.get("QueryBuilder", "QueryBuilder.FooterBntsFrame.btnCancel.Title");
                String l_SimpleOp = controller._msgCatalog.get("QueryBuilder", "QueryBuilder.ConditionFrame.SimpleOpLabel.Title");
                String l_CompoundOp = controller._msgCatalog.get("QueryBuilder", "QueryBuilder.ConditionFrame.CompoundOpLabel.Title");
                String l_Attribute = controller._msgCatalog.get("QueryBuilder", "QueryBuilder.ConditionFrame.AttributeLabel.Title");
                
                
                
                
                if(controller._btnAdd != null)
                {
                    controller._btnAdd.setTitle(l_Add);
                }
                
                if(controller._btnRemove != null)
                {
                    controller._btnRemove.setTitle(l_Remove);
                    controller._btnRemove.setEnable(false);
                }
                if(controller._btnClear != null)
                {
                    controller._btnClear.setTitle(l_Clear);
                    controller._btnClear.setEnable(false);
                }
                
                if(controller._btnOK != null)
                {
                    controller._btnOK.setTitle(l_OK);
                }
                
                if(controller._btnCancel != null)
                {
                    controller._btnCancel.setTitle(l_Cancel);
                }
                
                if(controller._simpleOpLabel != null)
                {
                    controller._simpleOpLabel.setTitle(l_SimpleOp);
                }
                
                if(controller._compoundOpLabel != null)
                {
                    controller._compoundOpLabel.setTitle(l_CompoundOp);
                }
                
                if(controller._attribute != null)
                {
                    controller._attribute.setTitle(l_Attribute);
                }
            }       

        }
        
        public Vector getConditions()
        {
            return _vctConditions;
        }
        
        public void addCondition(QueryCriteriaCondition iCondition)
        {
            _vctConditions.add(iCondition);
        }

        /**
         * Later elements shift down by one, which is why callers remove from the highest index
         * first.
         */
        public void removeConditionAt(int iIndex)
        {
           _vctConditions.removeElementAt(iIndex);
        }
        
        public void clear()
        {
            _vctConditions.removeAllElements();
        }
        
        // Row keys are the condition indices written as strings
        public  void getKeys(int offset, String[] ioKeysTable) 
        {
            
            // The offset is used only when there are more conditions than array slots. With 10
            // conditions, an array of 4 and offset 4, the keys are "4" to "7". With 3 conditions
            // and an array of 3, the keys are "0" to "2" whatever the offset.
            if (_vctConditions != null )
            {
                int count = _vctConditions.size();
                int index = 0;
                if (count > ioKeysTable.length)
                    index = offset;
                int end = Math.min(ioKeysTable.length, count - index);
                for (int i = 0; i < end; i++) 
                {
                    String s = "" + (i+index);
                    if (s!= null)
                        ioKeysTable[i] = s;
                }
            }
        }

        public void stop(CATSession session)
        {
            super.stop(session);
        }

        public int getRenderType(String iCellKey, int iColumn) 
        {   
            return 0; 
        }

        public boolean isALiveName(String iCellKey, int iColumn)    
        {
            return false;
        }
        
        /**
         * Parses the key back into a list index, so the key must be a numeric string within range.
         * Columns outside 0 to 3 yield null.
         */
        protected Object getValue(String iCellKey, int iColumn)
        {
            String s = null;
            int index = Integer.parseInt(iCellKey);
                        
            if(_vctConditions != null)
            {
                QueryCriteriaCondition condition = (QueryCriteriaCondition)_vctConditions.get(index); 
                                    
                switch (iColumn)
                {
                    case 0 :                        
                        s = condition.getAttributeName();                        
                        break;
                    case 1 :                
                        // Shows the translated label rather than the stored key. Until that key
                        // has been translated, the value is null and getCell shows "".
                        s = condition.getNLSOperator();                                                
                        break;                        
                    case 2 :                        
                        s = condition.getOperand();                        
                        break;
                    case 3 :
                        s = condition.getNLSCompoundOperator();                        
                        break;
                    default:
                        break;
                }
            }
            return s;    
        }

                
        /**
         * A null value is shown as an empty string.
         */
        public String getCell(String iCellKey, int iColumn) 
        {
            Object s = getValue(iCellKey, iColumn);
            
            return  s==null?"":s.toString();
        }
        
        public int getColumnCount() 
        {
          return _columnCount;
        }

        /**
         * Titles come from the table's NLS entries, with English defaults as fallback. A column
         * outside 0 to 3 returns null.
         */
        public String getColumnTitle(int iCol) 
        {
            String s=null;
          
            switch (iCol)
            {
            case 0 : 
            s = _table.getNLS("AttributeColumn", "Attribute");
            break;
            case 1 : 
            s = _table.getNLS("OperatorColumn", "Option");
            break;            
            case 2 : 
            s = _table.getNLS("ValueColumn", "Value");
            break;
            case 3: 
            s = _table.getNLS("CombinationColumn", "Join by");                                           
            break;                                           
            }

            return s;

        }

        /**
         * The row count is the number of conditions. onAddCondition and onRemoveCondition use it
         * to enable or disable the buttons.
         */
        public int getKeyCount() 
        {
            return _vctConditions.size() ;
        }
    }
  

    /**
     * Translates combo item keys through the controller's catalog and records every result in
     * _operatorsNLSList as a side effect. Only keys the combo actually asks to translate get an
     * entry there.
     */
    protected class CATItemsTranslator implements CATITranslator
    {
        protected String _prefix = null;        
        public CATItemsTranslator(String iPrefix)
        {
            _prefix = iPrefix;
        }        
        public String translate(CATDialog iDialog, String iKey)
        {
            // With the prefix "ConditionFrame.Operators" and the key "EQUALS", the lookup is
            // "ConditionFrame.Operators.EQUALS" in the "QueryBuilder" catalog. With a null prefix,
            // the bare key is used. _msgCatalog must be non-null here.
            String result = _msgCatalog.get("QueryBuilder", _prefix!=null?(_prefix + "." + iKey):iKey);
            _operatorsNLSList.put(iKey,result);
            return result;            
        }
    }
           
       
    
    
    
    


   
}
