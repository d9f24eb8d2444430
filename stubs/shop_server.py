"""A small in-memory stand-in of the shop's web service, for running and testing the app here.

It is not the real service: it keeps its state in memory, seeded from shop_data.json (beside this
file, or --data PATH), and computes every answer from that state and the request. Nothing is saved.

Start:   python3 stubs/shop_server.py --port 8080     (--port 0 picks a free port)
It binds 127.0.0.1 only and, when ready, prints one line "READY <port>" on stdout. Point the app at
it with -Dsolmeria.base_url=http://127.0.0.1:<port>/services

Endpoints live under /services/ (GET, or POST with application/x-www-form-urlencoded fields); every
answer is JSON wrapped in the key the app reads ({"Getcart": {"StatusCode": 200, "StatusText": ...,
"Data": ...}}). App-level failures come back as HTTP 200 with a non-200 StatusCode, except
userregistration, whose failures are non-2xx (SignupActivity reads the error body).
GET /images/<name> serves a plain one-colour PNG; image paths in the data are relative and are
answered as http://<Host header>/images/....
There is no SMS gateway: an OTP is "sent" by printing "OTP <mobile> <otp>" on stdout.

Rules: prices are per pack; a "Percentage" discount gives round-half-up(price - price*d/100);
delivery is free from Rs 500 of items, else Rs 30; express adds Rs 40 and only runs 07:00-17:59
local time; a carry bag costs Rs 10 (none for self pickup); an order can be cancelled within 5
minutes of order_datetime.
"""
import argparse
import json
import math
import os
import random
import struct
import sys
import threading
import traceback
import zlib
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

TIME_FMT = "%Y-%m-%d %H:%M:%S"
FREE_DELIVERY_FROM, DELIVERY_CHARGE, EXPRESS_EXTRA, BAG_CHARGE = 500, 30, 40, 10
CANCEL_WINDOW = timedelta(minutes=5)
ADDRESS_KEYS = ("address_id", "customer_name", "customer_mobile", "customer_alternatemobile", "location_pincode",
                "customer_location", "customer_flatdetails", "customer_socity", "customer_completeaddress",
                "customer_taglocation", "loc_latitude", "loc_longitude")
# form field sent by AddAddressActivity -> address key read by AddressModel's readers
ADDRESS_FORM = {"name": "customer_name", "mobile": "customer_mobile", "alternatemobile": "customer_alternatemobile",
                "pincode": "location_pincode", "location": "customer_location", "flatdetails": "customer_flatdetails",
                "socity": "customer_socity", "address": "customer_completeaddress",
                "taglocation": "customer_taglocation", "latitude": "loc_latitude", "longitude": "loc_longitude"}
ORDER_AMOUNTS = ("apply_couponamount", "total_grossamount", "total_netamount", "total_beforediscount")


def reply(key, code, text, http=200, **extra):
    """(http status, {key: {StatusCode, StatusText, ...extra}})"""
    return http, {key: dict(StatusCode=code, StatusText=text, **extra)}


def money(x):
    """Amount as the text the app shows: "150" or "150.50"."""
    return str(int(x)) if float(x).is_integer() else "%.2f" % x


def net_price(p):
    """Unit price after discount, rounded as AppUtils.getDiscountPrice does (Java Math.round)."""
    if p["discount_type"].lower() == "percentage" and p["discount"] > 0:
        return float(math.floor(p["price"] - p["price"] / 100.0 * p["discount"] + 0.5))
    return float(p["price"])


def png(name, size=48):
    """A solid-colour PNG, the colour picked from the name."""
    c = zlib.crc32(name.encode())
    rgb = bytes((128 + (c & 0x7F), 128 + ((c >> 8) & 0x7F), 128 + ((c >> 16) & 0x7F)))
    raw = b"".join(b"\x00" + rgb * size for _ in range(size))

    def chunk(tag, data):
        return struct.pack(">I", len(data)) + tag + data + struct.pack(">I", zlib.crc32(tag + data) & 0xFFFFFFFF)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def absolutize(obj, base):
    """Turn relative image paths ("images/x.png") in any *_image field into absolute URLs."""
    if isinstance(obj, dict):
        return {k: (base + v if k.endswith("_image") and isinstance(v, str) and v and "://" not in v
                    else absolutize(v, base)) for k, v in obj.items()}
    if isinstance(obj, list):
        return [absolutize(v, base) for v in obj]
    return obj


class Shop:
    def __init__(self, data):
        self.lock = threading.Lock()
        self.sliders = data["sliders"]
        self.categories = data["categories"]
        self.subcats = {s["subcategory_id"]: (s, c) for c in self.categories for s in c["subcategories"]}
        self.products = {}  # product id (str) -> product; variants point at their main product
        for p in data["products"]:
            p = dict(p, id=str(p["id"]), parent=str(p.get("variant_of") or p["id"]))
            p.setdefault("discount_type", "")
            p.setdefault("discount", 0)
            self.products[p["id"]] = p
        self.stores = {str(s["address_id"]): {k: str(s[k]) for k in ADDRESS_KEYS} for s in data["stores"]}
        self.customers, self.passwords = {}, {}
        for c in data["customers"]:
            self.add_customer(c["customer_name"], c["customer_email"], c["customer_mobile"], c.get("password", ""),
                              c["customer_id"], c.get("referral_code"), c.get("referral_balance", 0))
        self.addresses = {}
        for a in data["addresses"]:
            rec = {k: str(a[k]) for k in ADDRESS_KEYS}
            self.addresses[rec["address_id"]] = dict(rec, customer_id=str(a["customer_id"]))
        self.carts = {}  # customer id -> {product id: {"cart_id", "qty"}}
        self.otps = {}  # mobile -> otp
        self.terms = data["terms_html"]
        self.next_cart_id = 1
        self.orders = {}
        for o in data["orders"]:
            lines = [(self.products[str(i["product_id"])], i["quantity"]) for i in o["items"]]
            self.make_order(str(o["customer_id"]), o["delivery_type"], str(o["address_id"]), lines,
                            o["order_datetime"], o["order_status"], o.get("payment_status", "Pending"), o["order_id"])

    # ---- helpers -------------------------------------------------------------------------------
    def add_customer(self, name, email, mobile, password, cid=None, code=None, balance=0):
        cid = str(cid or max([int(k) for k in self.customers] + [0]) + 1)
        code = code or "".join(ch for ch in name.upper() if ch.isalnum())[:4] + "%04d" % int(cid)
        self.customers[cid] = {"customer_id": cid, "customer_name": name, "customer_email": email,
                               "customer_mobile": mobile, "referral_code": code,
                               "referral_balance": float(balance)}
        self.passwords[cid] = password
        return self.customers[cid]

    def by_mobile(self, mobile):
        return next((c for c in self.customers.values() if c["customer_mobile"] == mobile), None)

    def family(self, p):
        """The main product and its variants (pack sizes), main first."""
        fam = [q for q in self.products.values() if q["parent"] == p["parent"]]
        return sorted(fam, key=lambda q: q["id"] != q["parent"])

    def listed(self, pred=lambda p: True):
        """Products shown in lists: main products only (variants are reached through them)."""
        return [p for p in self.products.values() if p["parent"] == p["id"] and pred(p)]

    def row(self, p, user):
        """A product as ProductsList reads it, with this user's cart state."""
        qty = self.carts.get(user, {}).get(p["id"], {}).get("qty", 0)
        cat = next(c for c in self.categories if c["category_id"] == p["category_id"])
        sub = self.subcats[p["subcategory_id"]][0]
        return {"product_id": p["id"], "product_title": p["title"], "product_description": p.get("description", ""),
                "product_image": p["image"], "product_quantity": p["quantity"],
                "category_id": str(p["category_id"]), "category_name": cat["category_name"],
                "subcategory_id": str(p["subcategory_id"]), "subcategory_name": sub["subcategory_name"],
                "product_stock": str(p["stock"]), "stock_availabilty": "In Stock" if p["stock"] > 0 else "Out of Stock",
                "product_saleprice": float(p["price"]), "product_discounttype": p["discount_type"],
                "product_discount": str(p["discount"]), "is_addedcart": str(qty),
                "item_type": str(len(self.family(p))), "item_quantity": str(qty),
                "product_offer": p.get("offer_text", ""), "product_keyfeatures": p.get("key_features", ""),
                "product_disclaimers": p.get("disclaimers", "Images are for illustration only."),
                "weight_policy": p.get("weight_policy", "Weight may vary by up to 5%.")}

    def rows(self, prods, user):
        return [self.row(p, user) for p in prods]

    @staticmethod
    def totals(lines):
        """Cart/order totals from (product, quantity) lines."""
        gross = sum(p["price"] * q for p, q in lines)
        net = sum(net_price(p) * q for p, q in lines)
        return {"totalamount": float(gross), "savedamount": float(gross - net), "totalnetamount": float(net),
                "totalcartitems": str(len(lines)), "totalitemquantity": str(sum(q for _, q in lines))}

    def cart_lines(self, user):
        return [(self.products[pid], e["qty"]) for pid, e in self.carts.get(user, {}).items()]

    def make_order(self, cid, dtype, address_id, lines, when, status="success", pay_status="Pending", oid=None):
        oid = str(oid or max([int(k) for k in self.orders] + [0]) + 1)
        cust = self.customers[cid]
        addr = self.stores[address_id] if dtype == "3" else self.addresses[address_id]
        t = self.totals(lines)
        delivery = 0 if dtype == "3" else (0 if t["totalnetamount"] >= FREE_DELIVERY_FROM else DELIVERY_CHARGE)
        delivery += EXPRESS_EXTRA if dtype == "1" else 0
        bag = 0 if dtype == "3" else BAG_CHARGE
        paid = t["totalnetamount"] + delivery + bag
        token = "SOL%s%04d" % (when[:10].replace("-", ""), int(oid))
        self.orders[oid] = {
            "order_id": oid, "order_tokenid": token, "customer_id": cid,
            "apply_couponcode": "", "apply_couponvalue": "", "apply_coupondiscounttype": "",
            "apply_couponamount": 0.0, "total_grossamount": t["totalnetamount"], "total_netamount": float(paid),
            "total_beforediscount": t["totalamount"], "products_count": t["totalcartitems"],
            "products_totalitems": t["totalitemquantity"], "payment_status": pay_status, "paid_amount": money(paid),
            "order_status": status, "payment_type": "Cash on Delivery", "payment_txnid": "",
            "customer_name": cust["customer_name"] if dtype == "3" else addr["customer_name"],
            "customer_email": cust["customer_email"],
            "customer_phone": cust["customer_mobile"] if dtype == "3" else addr["customer_mobile"],
            "customer_alternatephone": "" if dtype == "3" else addr["customer_alternatemobile"],
            "customer_shippingadddress": addr["customer_completeaddress"],
            "customer_location": addr["customer_location"], "customer_flatdetails": addr["customer_flatdetails"],
            "customer_socity": addr["customer_socity"], "customer_completeaddress": addr["customer_completeaddress"],
            "customer_zipcode": addr["location_pincode"], "customer_taglocation": addr["customer_taglocation"],
            "loc_latitude": addr["loc_latitude"], "loc_longitude": addr["loc_longitude"], "address_id": address_id,
            "delivery_type": dtype, "delivery_charge": money(delivery), "bag_amount": money(bag),
            "order_datetime": when, "lines": [(p["id"], q) for p, q in lines],
            "items": [self.order_item(oid, token, p, q) for p, q in lines], "totals": t}
        return self.orders[oid]

    def order_item(self, oid, token, p, qty):
        """An ordered product as OrderDetailsData reads it (unit amounts, frozen at order time)."""
        r = self.row(p, None)
        unit, after = float(p["price"]), net_price(p)
        keep = ("product_id", "product_title", "product_description", "product_image", "product_quantity",
                "category_id", "category_name", "product_stock", "stock_availabilty", "subcategory_id",
                "subcategory_name", "product_offer", "product_keyfeatures", "product_disclaimers")
        item = {k: r[k] for k in keep}
        sub, cat = self.subcats[p["subcategory_id"]]
        item.update(order_id=oid, order_tokenid=token, sale_amount=unit, discount_type=p["discount_type"],
                    discount_value=str(p["discount"]), discount_amount=money(unit - after),
                    afterdiscount_saleamount=money(after),
                    item_quantity=str(qty), category_image=cat["category_image"],
                    subcategory_image=sub["subcategory_image"])
        return item

    @staticmethod
    def order_view(o, as_text=False):
        """Order header as MyOrdersData (amounts as numbers) or AddressList (everything as text)."""
        v = {k: val for k, val in o.items() if k not in ("lines", "items", "totals")}
        if as_text:
            v.update({k: money(v[k]) for k in ORDER_AMOUNTS})
        return v

    # ---- catalogue -----------------------------------------------------------------------------
    def get_sliders(self, a):
        return reply("Sliders", 200, "Success", Data=self.sliders)

    def get_categories(self, a):
        data = [{k: c[k] for k in ("category_id", "category_name", "category_image")} for c in self.categories]
        return reply("Categories", 200, "Success", Data=data)

    def get_categoriesandsubcategories(self, a):
        return reply("Categories", 200, "Success", Data=self.categories)

    def get_subcategories(self, a):
        cat = next((c for c in self.categories if str(c["category_id"]) == a[0]), None)
        if not cat or not cat["subcategories"]:
            return reply("SubCategories", 404, "No subcategories found", Data=[])
        return reply("SubCategories", 200, "Success", Data=cat["subcategories"])

    def get_categorywiseproducts(self, a):
        user, data = a[0], []
        for c in self.categories:
            prods = self.listed(lambda p: p["category_id"] == c["category_id"])
            if prods:
                data.append({"category_name": c["category_name"], "category_id": str(c["category_id"]),
                             "products": self.rows(prods[:6] if a[1] == "home" else prods, user)})
        return reply("Products", 200 if data else 404, "Success" if data else "No products found", Data=data)

    def get_offerproducts(self, a):
        prods = self.listed(lambda p: p.get("offer"))
        prods = prods[:6] if a[1] == "home" else prods
        return reply("OfferProducts", 200 if prods else 404, "Success" if prods else "No offers right now",
                     Data={"products": self.rows(prods, a[0])})

    def product_list(self, prods, user, empty_text):
        return reply("Products", 200 if prods else 404, "Success" if prods else empty_text,
                     Data={"products": self.rows(prods, user)})

    def get_productsbycategoryid(self, a):
        return self.product_list(self.listed(lambda p: str(p["category_id"]) == a[0]), a[1],
                                 "Currently products are not available for this category.")

    def get_productsbysubcategoryid(self, a):
        return self.product_list(self.listed(lambda p: str(p["subcategory_id"]) == a[0]), a[1],
                                 "Currently products are not available for this category.")

    def get_searchproducts(self, a):
        text = a[0].strip().lower()
        return self.product_list(self.listed(lambda p: text in p["title"].lower()), a[1],
                                 "No products match \"%s\"" % a[0])

    def items_block(self, p, user):
        fam = self.rows(self.family(p), user)
        return {"StatusCode": 200, "StatusText": "Success", "Data": {"products": fam}, "products": fam}

    def get_productdetails(self, a):
        p = self.products.get(a[0])
        if not p:
            return reply("ProductDetail", 404, "Product not found")
        return reply("ProductDetail", 200, "Success", Data={"products": [self.row(p, a[1])]},
                     Items=self.items_block(p, a[1]))

    def get_itemsbyproductid(self, a):
        p = self.products.get(a[0])
        if not p:
            return reply("Items", 404, "Product not found", Data={"products": []}, products=[])
        return 200, {"Items": self.items_block(p, a[1])}

    def get_termsandconditions(self, a):
        return reply("Termsconditions", 200, "Success", Data=self.terms)

    # ---- users ---------------------------------------------------------------------------------
    def post_userregistration(self, f):
        name, mobile, email = f.get("name", "").strip(), f.get("mobile", "").strip(), f.get("email", "").strip()
        if not (name and mobile and email and f.get("password")):
            return reply("Userregistration", 400, "Name, mobile, email and password are required", http=400)
        if f.get("password") != f.get("confirm_password"):
            return reply("Userregistration", 400, "Password and confirm password do not match", http=400)
        if self.by_mobile(mobile):
            return reply("Userregistration", 409, "Mobile number already registered", http=409)
        cust = self.add_customer(name, email, mobile, f["password"])
        return reply("Userregistration", 200, "Registered successfully", Data=dict(cust))

    def post_resendotp(self, f):
        mobile = f.get("mobile", "").strip()
        if not self.by_mobile(mobile):
            return reply("Resendotp", 404, "Mobile number %s is not registered" % mobile)
        otp = self.otps[mobile] = "%04d" % random.randint(1000, 9999)
        print("OTP %s %s" % (mobile, otp), flush=True)
        return reply("Resendotp", 200, "OTP sent")

    def post_otpcheckinglogin(self, f):
        mobile, otp = f.get("mobile", "").strip(), f.get("otp", "").strip()
        cust = self.by_mobile(mobile)
        if not cust:
            return reply("Otpchecking", 404, "Mobile number %s is not registered" % mobile)
        if not otp or self.otps.get(mobile) != otp:
            return reply("Otpchecking", 401, "Invalid OTP")
        del self.otps[mobile]
        return reply("Otpchecking", 200, "Login successful", Data=dict(cust))

    def post_profileupdate(self, f):
        cust = self.customers.get(f.get("customerid", ""))
        if not cust:
            return reply("Profieupdate", 404, "Customer not found")
        name, email, mobile = (f.get(k, "").strip() for k in ("name", "email", "mobile"))
        if not (name and email and mobile):
            return reply("Profieupdate", 400, "Name, email and mobile are required")
        other = self.by_mobile(mobile)
        if other and other is not cust:
            return reply("Profieupdate", 409, "Mobile number already registered")
        cust.update(customer_name=name, customer_email=email, customer_mobile=mobile)
        return reply("Profieupdate", 200, "Profile updated successfully", Data=dict(cust))

    def get_getcustomerdata(self, a):
        cust = self.customers.get(a[0])
        if not cust:
            return reply("CustomerData", 404, "Customer not found")
        return reply("CustomerData", 200, "Success", Data=dict(cust))

    # ---- cart ----------------------------------------------------------------------------------
    def cart_request(self, key, f):
        """(customer id, product, cart, error reply or None) for a cart POST."""
        cid, p = f.get("customerid", ""), self.products.get(f.get("productid", ""))
        if cid not in self.customers:
            return cid, p, None, reply(key, 404, "Customer not found")
        if not p:
            return cid, p, None, reply(key, 404, "Product not found")
        return cid, p, self.carts.setdefault(cid, {}), None

    def post_addcart(self, f):
        cid, p, cart, err = self.cart_request("Addcart", f)
        if err:
            return err
        entry = cart.get(p["id"])
        if f.get("delete", "") == "delete":
            if not entry:
                return reply("Addcart", 404, "Product is not in the cart")
            entry["qty"] -= 1
            if entry["qty"] <= 0:
                del cart[p["id"]]
            text = "Product removed from the cart"
        else:
            have = entry["qty"] if entry else 0
            if p["stock"] <= have:
                return reply("Addcart", 400, "Out of stock" if p["stock"] <= 0 else "Only %d in stock" % p["stock"])
            if not entry:
                entry = cart[p["id"]] = {"cart_id": str(self.next_cart_id), "qty": 0}
                self.next_cart_id += 1
            entry["qty"] += 1
            text = "Product added to the cart"
        qty = cart.get(p["id"], {}).get("qty", 0)
        return reply("Addcart", 200, text, Data={"product_id": p["id"], "item_quantity": str(qty),
                                                 "totalcartitems": str(len(cart))})

    def post_deletecart(self, f):
        cid, p, cart, err = self.cart_request("DeleteCart", f)
        if err:
            return err
        if p["id"] not in cart:
            return reply("DeleteCart", 404, "Product is not in the cart")
        del cart[p["id"]]
        return reply("DeleteCart", 200, "Product removed from the cart")

    def get_getcart(self, a):
        cid = a[0]
        lines = self.cart_lines(cid)
        items = [dict(self.row(p, cid), cart_id=self.carts[cid][p["id"]]["cart_id"], customer_id=cid)
                 for p, _ in lines]
        if not lines:
            return reply("Getcart", 404, "Your cart is empty", Data=dict(self.totals([]), cart=[]))
        return reply("Getcart", 200, "Success", Data=dict(self.totals(lines), cart=items))

    # ---- addresses -----------------------------------------------------------------------------
    def get_getaddresses(self, a):
        data = [dict(r) for r in self.addresses.values() if r["customer_id"] == a[0]]
        return reply("Getadress", 200 if data else 404, "Success" if data else "No addresses found", Data=data)

    def get_getstoreaddresses(self, a):
        return reply("Getadress", 200, "Success", Data=list(self.stores.values()))

    def address_fields(self, key, f):
        rec = {ADDRESS_FORM[k]: f[k].strip() for k in ADDRESS_FORM if k in f}
        missing = [k for k in ("name", "mobile", "flatdetails", "pincode") if not f.get(k, "").strip()]
        if missing:
            return None, reply(key, 400, "Please enter " + ", ".join(missing))
        return rec, None

    def post_addaddress(self, f):
        cid = f.get("customerid", "")
        if cid not in self.customers:
            return reply("AddAddress", 404, "Customer not found")
        rec, err = self.address_fields("AddAddress", f)
        if err:
            return err
        aid = str(max([int(k) for k in self.addresses] + [0]) + 1)
        addr = {k: "" for k in ADDRESS_KEYS}
        addr.update(rec, address_id=aid, customer_id=cid)
        self.addresses[aid] = addr
        return reply("AddAddress", 200, "Address added successfully", Data=dict(addr))

    def post_updateaddress(self, f):
        addr = self.addresses.get(f.get("addressid", ""))
        if not addr or addr["customer_id"] != f.get("customerid", ""):
            return reply("UpdateAddress", 404, "Address not found")
        rec, err = self.address_fields("UpdateAddress", f)
        if err:
            return err
        addr.update(rec)
        return reply("UpdateAddress", 200, "Address updated successfully", Data=dict(addr))

    def post_deleteaddress(self, f):
        addr = self.addresses.get(f.get("addressid", ""))
        if not addr or addr["customer_id"] != f.get("customerid", ""):
            return reply("DeleteAddress", 404, "Address not found")
        del self.addresses[addr["address_id"]]
        return reply("DeleteAddress", 200, "Address deleted successfully")

    # ---- orders --------------------------------------------------------------------------------
    def post_customerorder(self, f):
        cid = f.get("customer_id") or f.get("customerid", "")
        aid = f.get("address_id") or f.get("addressid", "")
        dtype = f.get("delivery_type", "").strip()
        if cid not in self.customers:
            return reply("Order", 404, "Customer not found")
        if dtype not in ("1", "2", "3"):
            return reply("Order", 400, "Please choose a delivery type")
        if dtype == "3" and aid not in self.stores:
            return reply("Order", 400, "Please choose a store for pickup")
        if dtype != "3" and (aid not in self.addresses or self.addresses[aid]["customer_id"] != cid):
            return reply("Order", 400, "Please choose a delivery address")
        lines = self.cart_lines(cid)
        if not lines:
            return reply("Order", 400, "Your cart is empty")
        now = datetime.now()
        if dtype == "1" and not 7 <= now.hour < 18:
            return reply("Order", 400, "Express delivery is available only between 7 AM and 6 PM")
        short = [p for p, q in lines if q > p["stock"]]
        if short:
            return reply("Order", 400, "Only %d of %s in stock" % (short[0]["stock"], short[0]["title"]))
        for p, q in lines:
            p["stock"] -= q
        order = self.make_order(cid, dtype, aid, lines, now.strftime(TIME_FMT))
        self.carts[cid] = {}
        return reply("Order", 200, "Order placed successfully", Data=self.order_view(order))

    def get_getorderlist(self, a):
        data = [self.order_view(o) for o in reversed(list(self.orders.values())) if o["customer_id"] == a[0]]
        return reply("GetOrders", 200 if data else 404, "Success" if data else "No orders found", Data=data)

    def get_getorderitemslist(self, a):
        o = self.orders.get(a[0])
        if not o:
            return reply("GetOrderItems", 404, "Order not found", Data=[])
        t = o["totals"]
        return reply("GetOrderItems", 200, "Success", Data=o["items"], totalamount=t["totalamount"],
                     savedamount=t["savedamount"], totalnetamount=o["total_netamount"],
                     totalitemquantity=t["totalitemquantity"], totalcartitems=t["totalcartitems"],
                     Address=self.order_view(o, as_text=True), delivery_charge=o["delivery_charge"],
                     bag_amount=o["bag_amount"], delivery_type=o["delivery_type"])

    def post_ordercancel(self, f):
        o = self.orders.get(f.get("orderid") or f.get("order_id", ""))
        cid = f.get("customerid") or f.get("customer_id", "")
        if not o or (cid and cid != o["customer_id"]):
            return reply("CancelOrder", 404, "Order not found")
        if o["order_status"].lower() == "cancelled":
            return reply("CancelOrder", 400, "Order is already cancelled")
        if datetime.now() - datetime.strptime(o["order_datetime"], TIME_FMT) > CANCEL_WINDOW:
            return reply("CancelOrder", 400, "Order can be cancelled only within 5 minutes of placing it")
        o["order_status"] = "Cancelled"
        for pid, q in o["lines"]:
            self.products[pid]["stock"] += q
        return reply("CancelOrder", 200, "Order cancelled successfully", Data=self.order_view(o))


# endpoint -> number of path arguments after the name (missing ones read as "")
ARGS = {"subcategories": 1, "categorywiseproducts": 2, "offerproducts": 2, "productsbycategoryid": 2,
        "productsbysubcategoryid": 2, "productdetails": 2, "itemsbyproductid": 2, "searchproducts": 2,
        "getcart": 1, "getcustomerdata": 1, "getorderlist": 1, "getorderitemslist": 1, "getaddresses": 1}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    shop = None
    verbose = False

    def log_message(self, fmt, *args):
        if self.verbose:
            sys.stderr.write("%s %s\n" % (self.address_string(), fmt % args))

    def do_GET(self):
        self.serve("get")

    def do_POST(self):
        self.serve("post")

    def send(self, status, body, ctype):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def serve(self, method):
        url = urlsplit(self.path)
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length else b""
        if method == "get" and url.path.startswith("/images/"):
            return self.send(200, png(unquote(url.path[len("/images/"):])), "image/png")
        try:
            status, payload = self.dispatch(method, url, raw)
        except Exception as e:  # a bug in the stand-in: say so, loudly, on stderr
            traceback.print_exc()
            status, payload = 500, {"StatusCode": 500, "StatusText": "Stand-in error: %r" % e}
        host = self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_address[1]
        body = json.dumps(absolutize(payload, "http://%s/" % host)).encode()
        self.send(status, body, "application/json; charset=utf-8")

    def dispatch(self, method, url, raw):
        if not url.path.startswith("/services/"):
            return 404, {"StatusCode": 404, "StatusText": "Not found: " + url.path}
        segs = [unquote(s) for s in url.path[len("/services/"):].split("/")]
        name, args = segs[0], segs[1:]
        fn = getattr(self.shop, "%s_%s" % (method, name), None)
        if fn is None:
            return 404, {"StatusCode": 404, "StatusText": "No %s endpoint %s" % (method.upper(), name)}
        with self.shop.lock:
            if method == "post":
                form = parse_qs(raw.decode("utf-8"), keep_blank_values=True)
                form.update(parse_qs(url.query, keep_blank_values=True))
                return fn({k: v[-1] for k, v in form.items()})
            want = ARGS.get(name, 0)
            return fn((args + [""] * want)[:want] if want else args)


def main():
    ap = argparse.ArgumentParser(description="In-memory stand-in of the shop's web service.")
    ap.add_argument("--port", type=int, default=8080, help="port on 127.0.0.1 (0: a free one)")
    ap.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "shop_data.json"))
    ap.add_argument("--verbose", action="store_true", help="log requests on stderr")
    opts = ap.parse_args()
    with open(opts.data, encoding="utf-8") as fh:
        Handler.shop = Shop(json.load(fh))
    Handler.verbose = opts.verbose
    server = ThreadingHTTPServer(("127.0.0.1", opts.port), Handler)
    server.daemon_threads = True
    print("READY %d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
